package z

import kotlin.jvm.internal.Lambda

// Function that always yields null
class b_2(i: Int) : Lambda<Any?>(i), () -> Any? {

    override fun invoke(): Any? = null

    companion object {
        /**
         * Shared instance; arity 0 matches the no-argument invoke.
         */
        @JvmField
        val i = b_2(0)
    }
}
