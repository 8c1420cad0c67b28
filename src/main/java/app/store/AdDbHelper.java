package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper that creates and migrates the ad event database.
 *
 * <p>Database name: {@code adsdk.db} (version 1).</p>
 */
public class AdDbHelper extends SQLiteOpenHelper {

    public AdDbHelper(Context context) {
        super(context, "adsdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // timestamp holds epoch milliseconds, which LatestEventDao compares against the current
        // time. showId is NOT NULL, so rows without it are rejected.
        String sql = "CREATE TABLE latest_events ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ad_type TEXT, "
                + "content TEXT, "
                + "timestamp INTEGER, "
                + "showId TEXT NOT NULL, "
                + "clickInfo TEXT);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop and recreate the table.
        db.execSQL("DROP TABLE IF EXISTS latest_events");
        // Any version bump discards all stored events. Nothing is carried across versions.
        onCreate(db);
    }
}
