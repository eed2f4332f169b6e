/*
 * Maps rows of the "RequestedScope" table to RequestedScope records holding an id, name, package
 * name, value, start time and end time. Like the other stores, one instance is created lazily on
 * the database returned by LocaleUtility.getDatabase and is then shared. fromCursor reads only the
 * cursor's current row.
 */
package app.data;

import sorting.AuthHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import model.Record;
import model.RequestedScope;

import app.layout.LocaleUtility;

/**
 * Handles access to the local RequestedScope SQLite database table.
 */
public final class RequestedScopeStore extends AuthHelper {
    public static RequestedScopeStore instance = null;
    /**
     * Synchronized lazy creation; the context is used only on the first call.
     */
    public static synchronized RequestedScopeStore getInstance(Context context) {
        if (instance == null) {
            instance = new RequestedScopeStore(LocaleUtility.getDatabase(context));
        }
        return instance;
    }
    public static final String[] columns = RequestedScope.COLUMNS;
    public RequestedScopeStore(final SQLiteDatabase db) {
        super(db);
    }

    @Override
    public final String[] getColumns() {
        return columns;
    }

    @Override
    public final String getTableName() {
        return "RequestedScope";
    }

    @Override
    public final String getLogTag() {
        return "j5.j";
    }

    @Override
    public final Record fromCursor(final Cursor cursor) {
        // An empty cursor yields null. The caller must already have the cursor on a row, since
        // nothing here moves it.
        if (cursor.getCount() == 0) {
            return null;
        }

        RequestedScope rs = null;
        try {
            rs = new RequestedScope();
            // Both times start at -1 and are overwritten by the reads below. Any read failure
            // returns null instead of this partly filled record.
            rs.startTime = -1;
            rs.endTime = -1;
            rs.id = cursor.getLong(getColumnIndex(cursor, 0));
            rs.name = cursor.getString(getColumnIndex(cursor, 1));
            rs.packageName = cursor.getString(getColumnIndex(cursor, 2));
            rs.value = cursor.getString(getColumnIndex(cursor, 3));
            rs.startTime = cursor.getLong(getColumnIndex(cursor, 4));
            rs.endTime = cursor.getLong(getColumnIndex(cursor, 5));
        } catch (Exception e) {
            // Logged under the same "j5.j" tag that getLogTag returns. A failure on any single
            // column drops the whole row.
            Log.e("j5.j", e.getMessage(), e);
            return null;
        }
        return rs;
    }
}
