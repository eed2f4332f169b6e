/*
 * Provides four shared instances, each tagged with an event number, and invoking any of them with
 * an id string calls Logger2.release() whatever the number.
 */
package app.filter

import app.analytics.Logger2

class FilterEventLogger private constructor(private val eventType: Int) : Function1<String, Unit> {

    override fun invoke(id: String) {
        when (eventType) {
            0 -> Logger2.release()
            1 -> Logger2.release()
            2 -> Logger2.release()
            else -> Logger2.release()
        }
    }

    companion object {
        val ACTION_FIRST = FilterEventLogger(0)
        val ACTION_SECOND = FilterEventLogger(1)
        val ACTION_THIRD = FilterEventLogger(2)
        val ACTION_FOURTH = FilterEventLogger(3)
    }
}
