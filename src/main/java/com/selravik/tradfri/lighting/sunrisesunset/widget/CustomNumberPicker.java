/*
 * Number picker that opts out of saved-state restoring and restyles its internal text field with
 * an asset font, text size, color and padding taken from resources.
 */
package com.selravik.tradfri.lighting.sunrisesunset.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.selravik.tradfri.lighting.R;

public class CustomNumberPicker extends NumberPicker  {
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With both saving flags off, the picker's value is neither saved nor restored with the
        // view hierarchy, so the owner must set it again after recreation.
        this.setSaveFromParentEnabled(false);
        this.setSaveEnabled(false);
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        // The typeface is loaded on every addView call, including for children that are not the
        // text field.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "NotoIKEALatin-Regular.ttf");

        if (child instanceof EditText) {
            EditText  et = ((EditText) child);
            et.setTypeface(typeface);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
            // again.
            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fontsize_20));
            et.setTextColor(getResources().getColor(R.color.color_text_primary));
            et.setPadding((int)getResources().getDimension(R.dimen.padding_10), (int)getResources().getDimension(R.dimen.action_status_height),
                    (int)getResources().getDimension(R.dimen.padding_10), (int)getResources().getDimension(R.dimen.action_status_height));
        }
    }

}
