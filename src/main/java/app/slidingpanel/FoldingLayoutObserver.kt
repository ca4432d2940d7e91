/*
 * Holds a layout component and an executor, with consumer and listener slots starting null.
 */
package app.slidingpanel

import androidx.window.layout.s_2
import j5.x_2
import work.runtime.f_2
import java.util.concurrent.Executor

class FoldingLayoutObserver(
    val layoutComponent: s_2,
    val executor: Executor,
) {
    var consumer: x_2? = null
    var listener: f_2? = null

}
