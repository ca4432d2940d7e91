package databinding;

import android.view.View;

import java.util.List;

/** Turns a layout id and its inflated root view into the layout's binding. */
public abstract class DataBinderMapper {

    /** The mappers of the libraries this one's layouts depend on. */
    public abstract List<DataBinderMapper> collectDependencies();

    /** The binding for layoutId's root view, or null when the layout isn't this mapper's. */
    public abstract ViewBinding getDataBinder(int layoutId, View view);

    /** The layout id for a root tag such as "layout/fragment_splash_0", or 0. */
    public abstract int getLayoutId(String tag);
}
