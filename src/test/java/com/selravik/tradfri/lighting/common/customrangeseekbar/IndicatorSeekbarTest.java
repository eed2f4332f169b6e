package com.selravik.tradfri.lighting.common.customrangeseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.indicator.IndicatorCallback;
import app.ui.indicator.IndicatorState;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndicatorSeekbarTest {

    @Test
    public void reportsClampedProgressAndHandsOnTheReleasedValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorSeekbar seekbar = new IndicatorSeekbar(activity);
        List<Integer> states = new ArrayList<>();
        List<IndicatorSeekbar> bound = new ArrayList<>();
        seekbar.setOnSeekChangeListener(new IndicatorCallback() {
            @Override public void bindSeekbar(IndicatorSeekbar indicatorSeekbar) { bound.add(indicatorSeekbar); }
            @Override public void updateState(IndicatorState indicatorState) { states.add(indicatorState.progress); }
            @Override public void release() { }
        });

        // The brightness screens read progress as 0 to 100; a value past the end is held at it.
        seekbar.setProgress(40f);
        seekbar.setProgress(150f);
        assertEquals(List.of(40, 100), states);
        assertEquals(100f, seekbar.progress, 0f);
        assertEquals(40f, seekbar.lastProgress, 0f);

        // A drag that ends off the ticks settles on the nearest one before the value is handed on.
        seekbar.setTickCount(5);
        seekbar.progress = 60f;
        seekbar.setDecimalScale(0);
        seekbar.setIndicatorTextStringFormat("%PROGRESS% %");
        assertEquals("60 %", seekbar.getIndicatorTextString());
        SeekBar.OnSeekBarChangeListener touch = Shadows.shadowOf((SeekBar) seekbar).getOnSeekBarChangeListener();
        touch.onStopTrackingTouch(seekbar);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(50f, seekbar.progress, 0f);
        assertSame(seekbar, bound.get(0));
    }
}
