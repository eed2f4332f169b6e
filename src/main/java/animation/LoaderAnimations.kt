package animation

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/** The step rows' loader: the view turns round its centre until it is stopped. */
object LoaderAnimations {
    @JvmStatic
    fun startLoading(context: Context, view: View) {
        val rotation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotation.duration = 1000L
        rotation.repeatCount = Animation.INFINITE
        rotation.interpolator = LinearInterpolator()
        view.startAnimation(rotation)
    }

    @JvmStatic
    fun stopLoading(view: View) = view.clearAnimation()
}
