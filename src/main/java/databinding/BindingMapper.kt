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
            if (mappers.none { it.javaClass == mapper.javaClass }) {
                mappers.add(mapper)
                mapper.a().forEach { add(it as DataBinderMapper) }
            }
        }

        override fun a(): List<DataBinderMapper> = mappers

        override fun b(layoutId: Int, view: View): ViewBinding? =
            mappers.firstNotNullOfOrNull { it.b(layoutId, view) }

        override fun getLayoutId(tag: String?): Int =
            mappers.map { it.getLayoutId(tag) }.firstOrNull { it != 0 } ?: 0
    }
}
