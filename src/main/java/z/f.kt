/*
 * When y is set, d0 passes this object to y.a.l and then to y.a.b; e0 calls only y.a.l.
 */
package z

class f : a_2() {

    @JvmField
    var y: w.h_2? = null

    override fun d0() {
        val y = this.y
        if (y != null) {
            y.a.l(this)
        }
        if (y != null) {
            y.a.b(this)
        }
        this.y = y
    }

    override fun e0() {
        val y = this.y
        if (y != null) {
            y.a.l(this)
        }
    }
}
