/*
 * Reads string values from a private shared-preferences file, one read at a time per instance,
 * under that instance's own reentrant lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {
    public static final ReentrantLock LOCK = new ReentrantLock();
    public static SignInPreferences instance;
    
    public final SharedPreferences prefs;
    public final ReentrantLock lock = new ReentrantLock();

    public SignInPreferences(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public final String readString(String key) {
        lock.lock();

        String value;
        try {
            // Yields null when key has no stored string; the finally block releases the lock even
            // if the read throws.
            value = prefs.getString(key, null);
        } finally {
            lock.unlock();
        }

        return value;
    }
}
