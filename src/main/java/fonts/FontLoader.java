package fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads the app's fonts from the assets by name ("NotoIKEALatin-Bold" reads
 * NotoIKEALatin-Bold.ttf) and keeps each one once loaded. A font that cannot be read gives null.
 */
public final class FontLoader {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface load(Context context, String name) {
        synchronized (cache) {
            if (!cache.containsKey(name)) {
                try {
                    cache.put(name, Typeface.createFromAsset(context.getAssets(), name + ".ttf"));
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return cache.get(name);
        }
    }

    public static Typeface getTypeface(Context context, String name) {
        return load(context, name);
    }

    public static Typeface loadTypeface(Context context, String name) {
        return load(context, name);
    }
}
