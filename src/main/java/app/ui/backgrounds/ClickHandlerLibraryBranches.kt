package app.ui.backgrounds

// Library-only branches moved out of ClickHandler, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

class ClickHandler(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 2 passes the snackbar, its listener and the clicked view on unchanged.
            2 -> {
                val snackbar = target as com.google.android.material.snackbar.Snackbar
                val clickListener = payload as View.OnClickListener
                com.google.android.material.snackbar.Snackbar.a(
                    snackbar,
                    clickListener,
                    view
                )
            }
        }
    }
}

