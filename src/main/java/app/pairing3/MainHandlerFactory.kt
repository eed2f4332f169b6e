/*
 * Creates a new Handler bound to the main thread's Looper on each call.
 */
package app.pairing3

import android.os.Handler
import android.os.Looper

object MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
