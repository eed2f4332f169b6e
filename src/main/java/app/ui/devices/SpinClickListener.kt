/*
 * On click, starts the given rotation on the row's icon and, 800 ms later on the main thread,
 * plays the row's animation; each click posts a fresh delayed play.
 */
package app.ui.devices

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.RotateAnimation
import app.ui.binding.AnimatedItemBinding
import app.model3.DeviceModel

class SpinClickListener(
    val row: AnimatedItemBinding,
    val spinAnimation: RotateAnimation,
    val followUp: DeviceModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        val i = row
        i.icon.startAnimation(spinAnimation)
        Handler(Looper.getMainLooper()).postDelayed(
            { i.animation.playAnimation() },
            800L
        )
    }
}
