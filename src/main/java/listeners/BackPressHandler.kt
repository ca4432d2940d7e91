package listeners

/** A screen that handles the back press itself. */
interface BackPressHandler {
    fun onBackPressed()
}
