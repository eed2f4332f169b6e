/*
 * Shared interpolator instances, each built once as a static constant: a linear one and three
 * table-driven curves, fast-out-slow-in, linear-out-slow-in and fast-out-linear-in, which other
 * code reuses instead of allocating its own.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.handlers.ErrorLogger;

import interpolation.TableInterpolator;

public abstract class Interpolators {

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final TableInterpolator fastOutSlowIn = new TableInterpolator(TableInterpolator.FAST_OUT_SLOW_IN_VALUES);
    public static final TableInterpolator linearOutSlowIn = new TableInterpolator(TableInterpolator.LINEAR_OUT_SLOW_IN_VALUES);
    public static final TableInterpolator fastOutLinearIn = new TableInterpolator(TableInterpolator.FAST_OUT_LINEAR_IN_VALUES);

    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public static float lerp(float startValue, float endValue, float fraction) {
        // Passes end, start, fraction and then start again to ErrorLogger.interpolate, in that
        // order.
        return ErrorLogger.interpolate(endValue, startValue, fraction, startValue);
    }
}
