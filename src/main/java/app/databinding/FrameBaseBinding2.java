/*
 * Abstract binding base that holds one FrameLayout, stored once by the constructor, and always
 * gives ViewBinding layout id 0 and null data.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import databinding.ViewBinding;

public abstract class FrameBaseBinding2 extends ViewBinding {

    public final FrameLayout rootFrame;


    public FrameBaseBinding2(View rootView
        , FrameLayout rootFrame) {
        super(rootView, 0, null);
        this.rootFrame = rootFrame;    }

}
