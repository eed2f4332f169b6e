package app.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Drawable lookups under the name the shortcut screen's binding calls them (LocaleUtility's). */
public final class DrawableHelpers {
    private DrawableHelpers() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return LocaleUtility.getDrawable(context, resId);
    }
}
