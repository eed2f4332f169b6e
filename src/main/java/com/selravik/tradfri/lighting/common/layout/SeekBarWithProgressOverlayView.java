/*
 * Hosts an inflated SeekBar and floats a caller-supplied TextView above the thumb, showing
 * progress as a percentage only while the user drags. The view listens to its own SeekBar and
 * forwards each start, change and stop callback to the external listener after its own work, with
 * progress raised to the set minimum. Offsets and minimum apply from the next change on, and
 * nothing shows until the overlay text view is set.
 */
package com.selravik.tradfri.lighting.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import java.util.Locale;

import app.layout.LocaleUtility;

public class SeekBarWithProgressOverlayView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public final SeekBar seekBar;
    public final boolean isRtl;
    public SeekBar.OnSeekBarChangeListener externalListener;
    public TextView overlayText;
    public int topOffset = 0;
    public int leftOffset = 0;
    /**
     * Multiplier of the overlay's height used to lift it above this view.
     */
    public float yOffset = 1.25F;
    public int minimumProgress = 0;

    public SeekBarWithProgressOverlayView(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.seek_bar_progress_overlay_view, this, false);

        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        isRtl = LocaleUtility.isRtl(Locale.getDefault());

        addView(view);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (overlayText != null) overlayText.setVisibility(View.VISIBLE);
        if (externalListener != null) externalListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Values below minimumProgress are raised to it, and only written back to the bar when an
        // overlay is set.
        if (progress < minimumProgress) progress = minimumProgress;
        if (overlayText != null) {
            seekBar.setProgress(progress);
            final int[] pos = new int[2];
            getLocationInWindow(pos);
            int offset = computeOverlayX(seekBar, overlayText, seekBar.getProgress());
            if (isRtl) {
                int startOffset = computeOverlayX(seekBar, overlayText, 0);
                int endOffset = computeOverlayX(seekBar, overlayText, 100);
                // In right-to-left locales the position is mirrored between progress 0 and 100:
                // with ends 50 and 350, 140 becomes 260.
                offset = (startOffset + endOffset) - offset;
            }
            overlayText.setX(offset);
            // E.g. window y 800, topOffset 0 and text height 40 with the default 1.25 gives 750.
            overlayText.setY(pos[1] - topOffset - (int) (overlayText.getHeight() * yOffset));
            overlayText.setText(String.format("%d%s", progress, "%"));
        }

        if (externalListener != null) externalListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (overlayText != null) overlayText.setVisibility(View.INVISIBLE);
        if (externalListener != null) externalListener.onStopTrackingTouch(seekBar);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener externalListener) {
        this.externalListener = externalListener;
    }

    public void setOverlayTextView(TextView textOverlayView) {
        this.overlayText = textOverlayView;
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setTopPositionOffset(int offset) {
        topOffset = offset;
    }

    public void setLeftPositionOffset(int offset) {
        leftOffset = offset;
    }

    public void setYPositionOffset(float offset) {
        yOffset = offset;
    }

    public void setMinimumProgress(int min) {
        this.minimumProgress = min;
    }

    public final int computeOverlayX(SeekBar seekBar, View textOverlayView, int progress) {
        //Width of the track without padding
        int startOfSlider = seekBar.getWidth() - (seekBar.getPaddingLeft() + seekBar.getPaddingRight());
        int[] pos = new int[2];
        getLocationOnScreen(pos);
        // Width 440 with 20 px paddings gives a 400 px track, so progress 25 of 100 lands 100 + 20
        // = 120 px right of this view's screen x.
        int offset = pos[0] + ((startOfSlider * progress) / seekBar.getMax()) + seekBar.getPaddingLeft();
        // Centres the text on that point, e.g. 120 - 30 = 90 for 60 px wide text and no
        // leftOffset.
        offset -= leftOffset + (textOverlayView.getWidth() / 2);
        return offset;
    }
}
