/*
 * Inflates the indicator layout and fills its text from the seekbar's indicator text. When an
 * anchor view is passed, attachIndicator puts it in the container with a coloured oval or circular
 * background. A TextView inside the anchor, if there is one, becomes the text target.
 * computeXOffset then centres the popup horizontally on a point.
 */
package app.ui.indicator;

import app.layout.LocaleUtility;

import app.text.StreamUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

import java.util.Locale;

/**
 * Indicator popup displayer, use PopupWindow to display the indicator popup.
 */
public final class IndicatorPopup
{
    public final IndicatorSeekbar seekbar;
    public final int color;
    public final int shape;
    public final int padding;
    public final View indicatorView;
    public final View anchor;
    public final LinearLayout container;
    public Context context;
    public TextView textView;
    public PopupWindow popupWindow;

    public IndicatorPopup(Context context, IndicatorSeekbar indicatorSeekbar, int color, int shape, View view)
    {
        this.context = context;
        this.seekbar = indicatorSeekbar;
        this.color = color;
        this.shape = shape;
        anchor = view;
        // 10dp converted to pixels for the current display density.
        padding = StreamUtils.dpToPx(context, 10F);
        indicatorView = View.inflate(this.context, R.layout.indicator_view, null);
        container = (LinearLayout)indicatorView.findViewById(R.id.indicator_container);
        textView = (TextView)indicatorView.findViewById(R.id.tv_progress_indicator);
        textView.setText(indicatorSeekbar.getIndicatorTextString());
        // The id is resolved by name in the application's package. If the anchor holds a TextView
        // with that id, it receives later text updates; otherwise textView becomes null and the
        // text is no longer updated.
        if (anchor != null)
        {
            int viewId = this.context.getResources().getIdentifier("tv_progress_indicator", "id", this.context.getApplicationContext().getPackageName());
            if (viewId > 0)
            {
                View customView = anchor.findViewById(viewId);
                if (customView instanceof TextView)
                {
                    attachIndicator(anchor, (TextView) customView);
                } else
                {
                    attachIndicator(anchor, null);
                }
            } else
            {
                attachIndicator(anchor, null);
            }
        }
    }

    /**
     * Needs popupWindow set and its content view measured. Half the content width uses integer
     * division, and in right-to-left locales the seekbar width is also subtracted. For example,
     * pointX 300 and content width 101 give 250, or -350 with a 600px seekbar in RTL.
     */
    public final int computeXOffset(float pointX)
    {
        int pX;
        boolean isRtl = LocaleUtility.isRtl(Locale.getDefault());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Unwrap the context until the hosting Activity is reached
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
        {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If the wrapper chain holds no Activity, this cast throws ClassCastException. The loop
        // above also leaves the unwrapped context in the field for later calls.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (isRtl)
        {
            pX = (int) (pointX - (popupWindow.getContentView().getMeasuredWidth() / 2)) - seekbar.getMeasuredWidth();
        } else
        {
            pX = (int) (pointX - (popupWindow.getContentView().getMeasuredWidth() / 2));
        }
        return pX;
    }


    /**
     * The passed text view replaces the field, so null stops text updates. Shape 2 picks the oval
     * drawable and any other value the circular one, tinted with color. The view must have no
     * parent, or addView throws IllegalStateException.
     */
    public final void attachIndicator(View view, TextView textView)
    {
        this.textView = textView;
        container.removeAllViews();
        GradientDrawable gradientDrawable;
        if (shape == 2)
        {
            gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.oval);
        } else
        {
            gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.circular_view);
        }
        gradientDrawable.setColor(color);
        view.setBackground(gradientDrawable);
        container.addView(view);
    }
}
