package app.sunrise

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.binding.ImageBinding

// Members of the library and the bindings under the names the sunrise/sunset page uses.

/** The info banner's close button. */
internal val ImageBinding.closeIcon: ImageView get() = icon

internal fun LocalBroadcastManager.registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter) =
    registerReceiver(receiver!!, filter)

internal fun LocalBroadcastManager.unregisterReceiver(receiver: BroadcastReceiver?) = unregisterReceiver(receiver!!)
