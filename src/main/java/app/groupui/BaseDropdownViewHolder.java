/*
 * Gives dropdown-style list rows shared static helpers for their card styling. These cover shadow
 * backgrounds, margins taken from the elevation_space and acc_extra_margin dimensions, a triangle
 * indicator placed by text direction, and a layered oval drawable built from color strings. Each
 * expanded or collapsed style combines a background, a margin call and an indicator, so a subclass
 * switches a row's look with one call per state.
 */
package app.groupui;

import app.coap.UrlBuilder;
import app.layout.LocaleUtility;
import app.ui.BaseViewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseDropdownViewHolder extends BaseViewHolder {

    public BaseDropdownViewHolder(View view) {
        super(view);
    }

    /**
     * Shows view and gives layout a bottom shadow with a bottom margin of twice elevation_space.
     * The dimension is cast to int before doubling, so 7.5 px becomes 7 and then 14.
     */
    public static void showWithWideBottomShadow(Context context, View view, LinearLayout layout) {
        view.setVisibility(View.VISIBLE);
        layout.setBackgroundResource(R.drawable.shadow_bottom);
        applyMarginsWithOffset(context,(int)context.getResources().getDimension(R.dimen.elevation_space)*2,layout);
    }

    public static void showWithBottomShadow(Context context, View view, LinearLayout layout) {
        view.setVisibility(View.VISIBLE);
        layout.setBackgroundResource(R.drawable.shadow_bottom);
        applyMarginsWithOffset(context,(int)context.getResources().getDimension(R.dimen.elevation_space),layout);
    }

    /**
     * Replaces the layout's params with a full-width, wrap-height set. Left and right margins are
     * elevation_space, acc_extra_margin becomes a negative top margin that pulls the layout
     * upward, and padding becomes the bottom margin.
     */
    public static void applyMarginsWithOffset(Context context, int padding ,LinearLayout layout) {
        int elevationSpace = (int) context.getResources().getDimension(R.dimen.elevation_space);
        int marginSpace = (int) context.getResources().getDimension(R.dimen.acc_extra_margin);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(elevationSpace, -marginSpace, elevationSpace, padding);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Same as applyMarginsWithOffset except for a positive elevation_space top margin, so the
     * layout is not pulled upward.
     */
    public static void applyContentMargins(Context context, int padding, LinearLayout layout) {
        int elevationSpace = (int) context.getResources().getDimension(R.dimen.elevation_space);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(elevationSpace, elevationSpace, elevationSpace, padding);
        layout.setLayoutParams(layoutParams);
    }

    public static void setDropdownIcon(TextView view, int triangleUpDrawable) {
        // In right-to-left locales the indicator goes in the right-hand slot, otherwise in the
        // left, so it sits at the start of the text. The zeros clear the other three slots.
        if (LocaleUtility.isRtl(Locale.getDefault())) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, triangleUpDrawable, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(triangleUpDrawable, 0, 0, 0);
        }
    }

    // Builds an oval layered drawable with one gradient layer per color (up to four).
    public static LayerDrawable buildGradientLayers(ArrayList<String> colorArray) {
        // The first layer is an oval with no color set. The gradient layers follow in list order,
        // and LayerDrawable draws earlier layers beneath later ones.
        ArrayList<Drawable> layers = new ArrayList<Drawable>();

        GradientDrawable backgroundShape = new GradientDrawable();
        backgroundShape.setShape(GradientDrawable.OVAL);
        layers.add(backgroundShape);

        switch (colorArray.size()) {
            // A single color is drawn twice in two directions, giving three layers in all.
            case 1:
                layers.add(UrlBuilder.createGradient(colorArray.get(0), GradientDrawable.Orientation.TOP_BOTTOM));
                layers.add(UrlBuilder.createGradient(colorArray.get(0), GradientDrawable.Orientation.BR_TL));
                break;
            case 2:
                layers.add(UrlBuilder.createGradient(colorArray.get(0), GradientDrawable.Orientation.BOTTOM_TOP));
                layers.add(UrlBuilder.createGradient(colorArray.get(1), GradientDrawable.Orientation.TOP_BOTTOM));
                break;
            case 3:
                layers.add(UrlBuilder.createGradient(colorArray.get(0), GradientDrawable.Orientation.BOTTOM_TOP));
                layers.add(UrlBuilder.createGradient(colorArray.get(1), GradientDrawable.Orientation.TOP_BOTTOM));
                layers.add(UrlBuilder.createGradient(colorArray.get(2), GradientDrawable.Orientation.TOP_BOTTOM));
                break;
            // Reached for zero colors or for four or more. An empty list throws
            // IndexOutOfBoundsException at get(0), and colors past the fourth are ignored, so
            // there are at most five layers.
            default:
                layers.add(UrlBuilder.createGradient(colorArray.get(0), GradientDrawable.Orientation.BR_TL));
                layers.add(UrlBuilder.createGradient(colorArray.get(1), GradientDrawable.Orientation.TL_BR));
                layers.add(UrlBuilder.createGradient(colorArray.get(2), GradientDrawable.Orientation.TL_BR));
                layers.add(UrlBuilder.createGradient(colorArray.get(3), GradientDrawable.Orientation.TL_BR));
        }
        Drawable[] arrayBack = new Drawable[layers.size()];
        arrayBack = layers.toArray(arrayBack);
        return new LayerDrawable(arrayBack);
    }

    /**
     * Expanded look: top shadow, zero bottom margin and the up triangle on accessoryCount.
     */
    public static void setExpandedStyle(Context context, LinearLayout linearLayout, TextView accessoryCount) {
        linearLayout.setBackgroundResource(R.drawable.shadow_top);
        applyContentMargins(context, 0, linearLayout);
        setDropdownIcon(accessoryCount, R.drawable.triangle_up);
    }

    /**
     * Collapsed look with a bottom margin of two elevation_space; setCollapsedStyle uses one.
     */
    public static void setCollapsedStyleWide(Context context, LinearLayout layout, TextView view) {
        layout.setBackgroundResource(R.drawable.shadow);
        applyContentMargins(context,(int)context.getResources().getDimension(R.dimen.elevation_space)*2,layout);
        setDropdownIcon(view, R.drawable.triangle_down);
    }

    public static void setCollapsedStyle(Context context, LinearLayout layout, TextView view) {
        layout.setBackgroundResource(R.drawable.shadow);
        applyContentMargins(context,(int) context.getResources().getDimension(R.dimen.elevation_space), layout);
        setDropdownIcon(view, R.drawable.triangle_down);
    }
}
