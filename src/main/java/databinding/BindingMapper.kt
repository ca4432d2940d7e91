/*
 * Gathers the app's binding mapper and, recursively, each mapper it depends on into one list.
 * Binding and layout-id lookups then ask each mapper in turn.
 */
package databinding

import android.view.View
import com.jalbenex.objectremover.app.DataBinderMapperImpl

/** The app's mapper merged with the mappers it depends on; binding lookups go through it. */
object BindingMapper {

    @JvmField
    val mapper = MergedMapper(DataBinderMapperImpl())

    class MergedMapper(appMapper: DataBinderMapper) : DataBinderMapper() {
        private val mappers = mutableListOf<DataBinderMapper>()

        init {
            add(appMapper)
        }

        private fun add(mapper: DataBinderMapper) {
            // Mappers are deduplicated by class, which also stops a dependency cycle from
            // recursing forever.
            if (mappers.none { it.javaClass == mapper.javaClass }) {
                mappers.add(mapper)
                mapper.collectDependencies().forEach { add(it) }
            }
        }

        override fun collectDependencies(): List<DataBinderMapper> = mappers

        // The first mapper that returns a binding wins, in the order they were added, with the
        // app's own first.
        override fun getDataBinder(layoutId: Int, view: View): ViewBinding? =
            mappers.firstNotNullOfOrNull { it.getDataBinder(layoutId, view) }

        // 0 means unknown, so the first non-zero id is taken.
        override fun getLayoutId(tag: String?): Int =
            mappers.map { it.getLayoutId(tag) }.firstOrNull { it != 0 } ?: 0
    }
}
