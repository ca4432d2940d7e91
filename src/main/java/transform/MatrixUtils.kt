package transform

import android.animation.ValueAnimator
import android.graphics.Matrix

object MatrixUtils {

    /** Scratch array for Matrix.getValues / setValues. */
    @JvmField
    val values = FloatArray(9)

    /**
     * Moves [matrix] to [target] over a short animation, calling [onUpdate] after every step.
     */
    @JvmStatic
    fun animateMatrix(matrix: Matrix, target: Matrix, onUpdate: () -> Unit) {
        val from = FloatArray(9)
        val to = FloatArray(9)
        matrix.getValues(from)
        target.getValues(to)
        val step = FloatArray(9)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300L
        animator.addUpdateListener {
            val fraction = it.animatedValue as Float
            for (i in 0 until 9) {
                step[i] = from[i] + (to[i] - from[i]) * fraction
            }
            matrix.setValues(step)
            onUpdate()
        }
        animator.start()
    }
}
