package interfaces

/** Marks a screen that the shared ad and billing callbacks call back into. */
interface FragmentCallbacks
