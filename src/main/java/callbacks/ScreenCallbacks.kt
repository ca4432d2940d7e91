package callbacks

/** The discard sheet's answers: first button leaves the editing screen, second stays on it. */
interface ScreenCallbacks {
    fun onFirstButtonClick()
    fun onSecondButtonClick()
}
