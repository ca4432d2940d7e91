package app.slidingpanel

import androidx.window.layout.f_2
import androidx.window.layout.t_2
import m5.c_2

class FoldingFeatureFilter(
    val downstream: c_2<Any?>,
    val holder: FoldingLayoutObserver,
) : c_2<Any?> {
    override suspend fun emit(value: Any?) {
        // Every emitted value must be a t_2; any other type throws ClassCastException here.
        val info = value as t_2

        // Forwards the first folding feature of the layout info, if there is one
        ((info.a as Iterable<*>).firstOrNull { it is f_2 } as? f_2)?.let { feature ->
            downstream.emit(feature)
        }
    }
}
