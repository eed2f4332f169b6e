/*
 * Applies one observed value for TempPickerFragment, choosing the action by variant. Variant 0
 * rebroadcasts a SelectedColorDataModel locally as action.temp.selected under
 * SELECTED_COLOR_MODEL. Variant 1 moves the temperature slider to an Int progress, and any other
 * variant shows or hides its thumb from a Boolean. A value of the wrong type fails the cast.
 */
package app.colorwheel

import android.content.Intent
import app.data2.SelectedColorDataModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

// variant selects which of the fragment's observed events this callback handles
public final class TempPickerCallback(@JvmField val fragment: TempPickerFragment, @JvmField val variant: Int) :
    Function1<Any?, Unit> {

    override fun invoke(o: Any?): Unit {
        when (this.variant) {
            0 -> {
                val colorModel = o as SelectedColorDataModel
                val intent = Intent("action.temp.selected")
                intent.putExtra("SELECTED_COLOR_MODEL", colorModel)
                // Without an attached activity, the broadcast is not sent.
                fragment.activity?.applicationContext?.also {

                    LocalBroadcastManager.getInstance(it).sendBroadcast(intent)

                }


            }
            1 -> {
                val integer = o as Int?

                fragment.binding2.tempSeekBar.setProgress(integer!!)
            }
            else -> {
                val b = o as Boolean?
                fragment.binding2.tempSeekBar.setShowThumb(b!!)
            }
        }
    }


}
