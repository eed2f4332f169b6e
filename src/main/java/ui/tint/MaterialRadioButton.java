/*
 * A radio button that can tint itself from the theme's activated, on-surface and surface colour
 * attributes. The colours are built once into a ColorStateList keyed by the four enabled and
 * checked combinations. setUseMaterialThemeColors applies or clears that tint, and
 * onAttachedToWindow reapplies it when the flag is set but no tint is present.
 */
package ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.selravik.tradfri.lighting.R;

import app.layout.LocaleUtility;

public final class MaterialRadioButton extends AppCompatRadioButton
{
    /**
     * The row order must match the entries array built in getMaterialThemeColorsTintList. A
     * negative attribute means the state is absent, and ColorStateList uses the first row that
     * matches.
     */
    public static final int[][] stateSets = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public boolean useMaterialThemeColors;


    private ColorStateList getMaterialThemeColorsTintList()
    {
        // The list is built once and cached, so later theme changes leave it unchanged until
        // tintList is reset to null.
        if (tintList == null)
        {
            int[] entries = new int[4];
            int activatedColor = LocaleUtility.getViewThemeAttribute(this, R.attr.colorControlActivated);
            int onSurfaceColor = LocaleUtility.getViewThemeAttribute(this, R.attr.colorOnSurface);
            int surfaceColor = LocaleUtility.getViewThemeAttribute(this, R.attr.colorSurface);

            // Checked enabled color.
            entries[0] = LocaleUtility.applyAlpha(surfaceColor, 1.0f, activatedColor);

            // Unchecked enabled color.
            entries[1] = LocaleUtility.applyAlpha(surfaceColor, 0.54f, onSurfaceColor);

            // Checked disabled color.
            entries[2] = LocaleUtility.applyAlpha(surfaceColor, 0.38f, onSurfaceColor);

            // Unchecked disabled color.
            entries[3] = LocaleUtility.applyAlpha(surfaceColor, 0.38f, onSurfaceColor);

            tintList = new ColorStateList(stateSets, entries);
        }

        return tintList;
    }

    public ColorStateList tintList;
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors)
    {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if (useMaterialThemeColors)
        {
            setButtonTintList(getMaterialThemeColorsTintList());
        }
        else
        {
            // Passing null removes the button tint but keeps the cached list for a later
            // re-enable.
            setButtonTintList(null);
        }
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (useMaterialThemeColors)
        {
            // Only a missing tint is restored; a tint set elsewhere while the flag is on is left
            // as it is.
            if (getButtonTintList() == null)
            {
                setUseMaterialThemeColors(true);
            }
        }
    }


    public MaterialRadioButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
