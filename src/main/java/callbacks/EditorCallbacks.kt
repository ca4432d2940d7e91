package callbacks

/** The photo enhancer's sheet and ad callbacks: go on to the result, interstitial dismissed. */
interface EditorCallbacks {
    fun navigateToResult()
    fun onAdDismissed()
}
