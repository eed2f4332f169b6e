/*
 * Supplies a RandomSource whose getRandom returns the calling thread's ThreadLocalRandom.
 */
package random.threadlocal

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomSource

class ThreadLocalRandomImpl : RandomSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
