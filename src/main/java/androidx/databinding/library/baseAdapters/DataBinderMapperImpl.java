package androidx.databinding.library.baseAdapters;

import android.view.View;

import java.util.Collections;
import java.util.List;

import databinding.DataBinderMapper;
import databinding.ViewBinding;

/** The mapper of the data-binding base adapters, which bring no layouts of their own. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    @Override
    public ViewBinding getDataBinder(int layoutId, View view) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }
}
