/*
 * Declares the calls an indicator handler takes: binding an IndicatorSeekbar, receiving an
 * IndicatorState and releasing.
 */
package app.ui.indicator;

import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

public interface IndicatorCallback
{
    void bindSeekbar(IndicatorSeekbar indicatorSeekbar);

    void updateState(IndicatorState indicatorState);

    void release();
}
