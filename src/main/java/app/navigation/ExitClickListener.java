/*
 * View click listener driven by a mode fixed at construction: mode 0 ignores clicks, and any other
 * mode ends the whole process.
 */
package app.navigation;

import android.view.View;

public final class ExitClickListener implements android.view.View.OnClickListener {
    public final int mode;

    public ExitClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                return;
            default:
                System.exit(0);
                return;
        }
    }
}
