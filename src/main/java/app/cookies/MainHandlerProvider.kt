/*
 * Supplies lazily created handlers that are bound to the main looper.
 */
package app.cookies

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
