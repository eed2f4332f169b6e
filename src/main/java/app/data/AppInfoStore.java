/*
 * Maps rows of the "AppInfo" table to AppInfo records, giving AuthHelper the table name, the
 * column list, the log tag and the row converter through its overrides. One instance is created
 * lazily on the database returned by LocaleUtility.getDatabase and shared after that. fromCursor
 * reads only the cursor's current row and returns null instead of a partial record when a column
 * read fails.
 */
package app.data;

import sorting.AuthHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import model.AppInfo;
import model.Record;

import org.json.JSONException;
import org.json.JSONObject;

import app.layout.LocaleUtility;

public final class AppInfoStore extends AuthHelper{
    public static AppInfoStore instance = null;
    /**
     * Synchronized so that concurrent first calls create only one store; later calls ignore the
     * context and return the existing instance.
     */
    public static synchronized AppInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoStore(LocaleUtility.getDatabase(context));
        }
        return instance;
    }
    public static final String[] columns = AppInfo.COLUMNS;
    public AppInfoStore(final SQLiteDatabase db) {
        super(db);
    }

    @Override
    public final String[] getColumns() {
        return columns;
    }

    @Override
    public final String getTableName() {
        return "AppInfo";
    }

    @Override
    public final String getLogTag() {
        return "j5.c";
    }

    @Override
    public final Record fromCursor(final Cursor cursor) {

        // An empty cursor yields null. Nothing here moves the cursor, so the caller must already
        // have it on a row.
        if (cursor.getCount() == 0) {
            return null;
        }

        AppInfo info = null;
        try {
            info = new AppInfo();
            // Positions are not read in line order; for example, password is position 6 and
            // packageId is position 2. Each field must keep its own position when columns change.
            info.id = cursor.getLong(getColumnIndex(cursor,0));
            info.name = cursor.getString(getColumnIndex(cursor,1));
            info.password = cursor.getString(getColumnIndex(cursor,6));
            info.packageId = cursor.getString(getColumnIndex(cursor,2));
            // Tags and categories are stored as single comma-separated strings and split here by
            // LocaleUtility.splitCommaSeparated.
            info.tags = LocaleUtility.splitCommaSeparated(cursor.getString(getColumnIndex(cursor,3)));
            info.categories = LocaleUtility.splitCommaSeparated(cursor.getString(getColumnIndex(cursor,4)));
            info.description = cursor.getString(getColumnIndex(cursor,5));
            info.iconUrl = cursor.getString(getColumnIndex(cursor,7));
            info.url = cursor.getString(getColumnIndex(cursor,8));
            final String payload =
                    cursor.getString(getColumnIndex(cursor,9));
            // A JSONException from the payload only skips assigning payload, so the record is
            // still returned with every other field filled.
            try {
                info.payload = new JSONObject(payload); //Throws if payload is not correct json
            } catch (JSONException e) {
                Log.e("i5.b", "Payload String not correct JSON.  Setting payload to null", e);
            }
        } catch (Exception e) {
            Log.e("j5.c", e.getMessage(), e);
            return null;
        }
        return info;
    }

}
