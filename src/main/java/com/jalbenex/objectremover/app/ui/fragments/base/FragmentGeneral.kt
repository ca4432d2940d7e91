package com.jalbenex.objectremover.app.ui.fragments.base

import androidx.fragment.app.Fragment

/** The app's plain fragment base, under BaseNavFragment. */
abstract class FragmentGeneral : Fragment()
