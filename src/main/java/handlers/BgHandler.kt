package handlers

/** Owner of the background swatch list (the remove-background screen). */
interface BgHandler
