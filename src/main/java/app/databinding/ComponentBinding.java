/*
 * Abstract binding base that passes its root view, layout id and data object unchanged to
 * ViewBinding.
 */
package app.databinding;

import android.view.View;

import databinding.ViewBinding;

public abstract class ComponentBinding extends ViewBinding {

    public ComponentBinding(View rootView
        , int bindingLayoutId
        , Object data) {
        super(rootView, bindingLayoutId, data);
    }

}
