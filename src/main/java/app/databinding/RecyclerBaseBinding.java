/*
 * Base for bindings with a frame container, an image, a progress bar and a recycler view. It
 * passes 0 and null to ViewBinding and keeps the four references exactly as the subclass supplies
 * them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ViewBinding;

public abstract class RecyclerBaseBinding extends ViewBinding {

    public final FrameLayout container;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    public RecyclerBaseBinding(final View rootView, final FrameLayout container, final ImageView imageView, final ProgressBar progressBar, final RecyclerView recyclerView) {
        super(rootView, 0, null);
        this.container = container;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

}
