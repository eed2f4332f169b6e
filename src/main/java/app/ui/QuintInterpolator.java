/*
 * Maps animation progress through a fifth-power curve: mode 0 starts slow and speeds up, and any
 * other mode starts fast and settles.
 */
package app.ui;

import android.view.animation.Interpolator;

public final class QuintInterpolator implements Interpolator {

	public final int easingMode;

	public QuintInterpolator(final int easingMode) {
		this.easingMode = easingMode;
	}

	@Override
	public float getInterpolation(final float input) {
		switch (easingMode) {
			case 0:
				return input * input * input * input * input;
			default:
				// Input 0.5 gives f = -0.5 and f^5 = -0.03125, so the result is 0.96875, against
				// 0.03125 in mode 0.
				final float f = input - 1.0f;
				return f * f * f * f * f + 1.0f;
		}
	}
}
