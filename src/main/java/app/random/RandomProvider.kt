/*
 * Serves each random() call with whatever the RandomCache built with 5 returns.
 */
package app.random

import app.util.RandomCache
import java.util.Random

class RandomProvider : RandomBase() {
    @JvmField
    val randomHolder = RandomCache(5)

    override fun random(): Random {
        return randomHolder.get()
    }

}
