/*
 * Maps rows of the "Profile" table to Profile records, decoding the scope column with ValueParser
 * and the app-info column with a shared ProfileDataSource. getInstance creates the store and the
 * data source together on the first call, then binds the data source to the store on every call.
 * fromCursor depends on getInstance having run first to set dataSource.
 */
package app.data;

import sorting.AuthHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import model.Profile;
import model.Record;

import app.layout.LocaleUtility;

/**
 * Handles access to the local Profile SQLite database table.
 */
public final class ProfileStore extends AuthHelper{
    public static ProfileStore instance = null;
    /**
     * Static and set only in getInstance. While it is null, decoding fails inside the try and
     * fromCursor returns null.
     */
    public static ProfileDataSource dataSource;
    public static synchronized ProfileStore getInstance(final Context context) {
        if (instance == null) {
            instance = new ProfileStore(LocaleUtility.getDatabase(context));
            dataSource = new ProfileDataSource(context,"ProfileDataSource");
        }
        // Runs on every call, not only at creation, so the data source is bound to the current
        // instance each time.
        dataSource.bind(instance);
        return instance;
    }
    public static final String[] columns = Profile.COLUMNS;
    public ProfileStore(final SQLiteDatabase db) {
        super(db);
    }

    @Override
    public final String[] getColumns() {
        return columns;
    }

    @Override
    public final String getTableName() {
        return "Profile";
    }

    @Override
    public final String getLogTag() {
        return "j5.i";
    }

    @Override
    public final Record fromCursor(final Cursor cursor) {

        if (cursor.getCount() == 0) {
            return null;
        }

        Profile profile = null;
        try {
            profile = new Profile();
            profile.id = cursor.getLong(getColumnIndex(cursor,0));
            profile.clientId = cursor.getString(getColumnIndex(cursor,2));
            // The scope comes from position 1 and clientId from position 2. The text is parsed and
            // then converted before being stored.
            profile.scope = ValueParser.convert(ValueParser.parse(cursor.getString(getColumnIndex(cursor,1))));
            profile.appInfo = dataSource.decode(cursor.getString(getColumnIndex(cursor,3)));
        } catch (Exception e) {
            Log.e("j5.i", e.getMessage(), e);
            return null;
        }
        return profile;
    }

}
