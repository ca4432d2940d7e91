/*
 * RandomBase using each calling thread's ThreadLocalRandom; nextBits yields 1 through 4, since the
 * bound 5 is excluded.
 */
package random

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource :
    RandomBase() {


    override fun defaultRandom(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextBits(): Int {
        return ThreadLocalRandom.current().nextInt(1, 5)
    }

}
