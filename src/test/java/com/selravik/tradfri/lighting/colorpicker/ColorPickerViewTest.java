package com.selravik.tradfri.lighting.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColorPickerViewTest {

    @Test
    public void aTouchPicksHueFromTheAngleAndSaturationFromTheDistance() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 200, 200);
        final float[] reported = new float[2];
        final Object[] none = {null};
        picker.setColorChangeListener((hue, saturation, color) -> {
            reported[0] = hue;
            reported[1] = saturation;
            none[0] = color;
        });

        // Setting the wheel from a stored colour moves the marker but reports nothing.
        picker.colorWheel.selectColor(120f, 0.5f, true);
        assertNull(none[0]);
        assertEquals(120f, picker.colorWheel.getHue(), 0.01f);

        // Straight below the centre, half way to the rim: 90 degrees, saturation 0.5.
        long t = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 150f, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100f, 150f, 0));
        assertEquals(90f, reported[0], 0.5f);
        assertEquals(0.5f, reported[1], 0.01f);
    }
}
