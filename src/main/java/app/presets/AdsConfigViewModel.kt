package app.presets

/** Shared ad-configuration holder registered as a single in the general module. */
class AdsConfigViewModel
