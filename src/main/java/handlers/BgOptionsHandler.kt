package handlers

/** Owner of the background category list (the remove-background screen). */
interface BgOptionsHandler
