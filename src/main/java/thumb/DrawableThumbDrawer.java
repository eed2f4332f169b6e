package thumb;

import android.graphics.drawable.Drawable;

import seek.SeekIndicator;

/** The slider's thumb under the name the temperature picker gives it. */
public class DrawableThumbDrawer extends SeekIndicator {
    public DrawableThumbDrawer(Drawable drawable, int width, int height) {
        super(drawable, width, height);
    }
}
