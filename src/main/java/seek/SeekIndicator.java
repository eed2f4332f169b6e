package seek;

import android.graphics.drawable.Drawable;

/** The slider's thumb: a drawable drawn at the given size over the track. */
public class SeekIndicator {
    public final Drawable drawable;
    public final int width;
    public final int height;

    public SeekIndicator(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }
}
