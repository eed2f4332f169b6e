/*
 * Stores, for each key, the last time a heartbeat was recorded, in private shared preferences. It
 * tells the caller whether a given time starts a new calendar day for that key. Days are compared
 * by formatting both times with a day/month/year pattern plus zone, so two times on the same day
 * count as one however far apart their hours are.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class HeartBeatStorage {
    /**
     * One format is shared by all instances. Including the zone name means the same date in two
     * different zones formats differently and counts as a new day.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy z");
    public static HeartBeatStorage instance;
    public final SharedPreferences prefs;

    public HeartBeatStorage(Context context) {
        this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        context.getSharedPreferences("FirebaseAppHeartBeatStorage", Context.MODE_PRIVATE);
    }

    // Saves the time under the key; returns false only when a time from the same day was already saved
    public final synchronized boolean tryRecord(long timeMillis, String key) {
        boolean recorded;
        if (this.prefs.contains(key)) {
            // The -1 default is never used, because the key was just found by contains.
            long lastMillis = this.prefs.getLong(key, -1);
            Date date = new Date(lastMillis);
            Date date2 = new Date(timeMillis);
            SimpleDateFormat simpleDateFormat = DATE_FORMAT;
            // Example: a stored time and a new time on the same date in the same zone give equal
            // strings, so nothing is written and false is returned.
            if (!simpleDateFormat.format(date).equals(simpleDateFormat.format(date2))) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a following call already sees the new time.
                this.prefs.edit().putLong(key, timeMillis).apply();
                recorded = true;
            } else {
                recorded = false;
            }
        } else {
            this.prefs.edit().putLong(key, timeMillis).apply();
            recorded = true;
        }
        return recorded;
    }
}
