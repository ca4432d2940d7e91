package com.bramerel.crop

/** The crop view whose bitmap the gesture handler moves, scales and zooms. */
class CropHost(val cropView: CropView)
