package app.databinding;

import android.view.View;

import u0.d_2;

public abstract class ComponentBinding extends d_2 {

    /**
     * Passes all three arguments to the superclass unchanged; subclasses choose their values.
     */
    public ComponentBinding(View rootView
        , int bindingLayoutId
        , Object data) {
        super(rootView, bindingLayoutId, data);
    }

}
