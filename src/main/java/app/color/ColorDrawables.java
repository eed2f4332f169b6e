package app.color;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.coap.UrlBuilder;

/** A light's colour circle and the ring drawn over it. */
public final class ColorDrawables {

    public static Drawable fromColor(String color) {
        return UrlBuilder.buildColorDrawable(color);
    }

    public static Drawable getOverlay(Context context) {
        return UrlBuilder.getPlaceholderDrawable(context);
    }
}
