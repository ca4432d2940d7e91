package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object DataBindingUtil {

    /** Inflates layoutId (not attached to parent) and returns its binding. */
    @JvmStatic
    fun inflate(parent: ViewGroup?, inflater: LayoutInflater, @LayoutRes layoutId: Int): ViewBinding =
        BindingMapper.mapper.getDataBinder(layoutId, inflater.inflate(layoutId, parent, false))!!
}
