/*
 * Provides four shared String-to-Unit callbacks whose invoke flushes Logger2 and ignores its
 * argument; the private constructor means only the companion instances exist.
 */
package app.pairing3

import app.analytics.Logger2

class UnitLambda : Function1<String, Unit> {
    private val variant: Int

    private constructor(variant: Int) : super() {
        this.variant = variant
    }

    override fun invoke(p0: String) {
        when (this.variant) {
            3 -> {
                Logger2.flush()
            }
            0 -> {
                Logger2.flush()
            }
            2 -> {
                Logger2.flush()
            }
            1 -> {
                Logger2.flush()
            }
        }
    }

    companion object {
        /**
         * The names do not follow the variant numbers: THIRD holds 2 and FOURTH holds 3.
         */
        val FIRST: UnitLambda = UnitLambda(0)
        val SECOND: UnitLambda = UnitLambda(1)
        val FOURTH: UnitLambda = UnitLambda(3)
        val THIRD: UnitLambda = UnitLambda(2)
    }
}
