/*
 * Holds the views of a screen built around a camera preview (a PreviewView and four ImageViews) in
 * final fields, plus a public reference to the Camera fragment.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Camera;

import databinding.ViewBinding;

public abstract class CameraBinding extends ViewBinding {

    public Camera fragment;


    public final ImageView imageView1;

    public final ImageView imageView2;

    public final ImageView imageView3;

    public final ImageView imageView4;

    public final PreviewView previewView;

    /**
     * Each child view is stored as given, with no null checks. The fragment field is not set here,
     * so it stays null until something assigns it.
     */
    public CameraBinding(View view, PreviewView previewView, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        super(view, 0, null);
        this.previewView = previewView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
    }
}
