package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.adcache.AdShowRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries, inserts, and updates event rows in the {@code latest_events} table.
 *
 * <ul>
 *   <li>{@link #queryLatest} — fetches the newest 50 events from the last 36 h per adType</li>
 *   <li>{@link #insertEvent} — inserts a row with the current timestamp and the given
 *       {@code clickInfo} value</li>
 *   <li>{@link #markClicked} — sets {@code clickInfo="true"} on the most
 *       recent row for the given adType</li>
 * </ul>
 */
public class LatestEventDao {

    /** Content column */
    private static final String COL_CONTENT    = "content";
    /** Timestamp column */
    private static final String COL_TIMESTAMP  = "timestamp";
    /**
     * Click state column.
     * <p>Holds the value passed to {@link #insertEvent}; set to {@code "true"}
     * by {@link #markClicked} once the user clicked the ad.</p>
     */
    private static final String COL_CLICK_INFO = "clickInfo";

    /**
     * Each method opens and closes its own database. Every exception is swallowed, so failures
     * surface only as missing rows or an empty result.
     */
    private final AdDbHelper helper;

    public LatestEventDao(Context context) {
        this.helper = new AdDbHelper(context);
    }

    /**
     * Deletes all events older than 36 hours (129 600 000 ms).
     */
    public void deleteExpired() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // The cutoff is taken once per call. The comparison is strict, so a row stamped
            // exactly at the threshold is kept.
            long threshold = System.currentTimeMillis() - 129600000L;
            db.delete("latest_events",
                    COL_TIMESTAMP + " < ?",
                    new String[]{String.valueOf(threshold)});
        } catch (Throwable ignored) {
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Queries up to 50 of the newest events from the last 36 hours
     * for each of the given {@code adTypes}.
     *
     * <p>The {@link AdShowRecord#setClicked} value is populated from the
     * {@code clickInfo} column.</p>
     *
     * @param adTypes ad types to query
     * @return map from adType to list in <em>oldest → newest</em> order
     */
    public Map<String, List<AdShowRecord>> queryLatest(String... adTypes) {
        // If the database cannot be opened, the loop never runs and this map is returned empty.
        Map<String, List<AdShowRecord>> result = new HashMap<>();
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            // Current time; rows older than 36 h are filtered out in the WHERE clause.
            long cutoffMs = System.currentTimeMillis();

            for (String adType : adTypes) {
                Cursor cursor = null;
                List<AdShowRecord> records = new ArrayList<>();
                try {
                    // The limit of 50 applies after the DESC ordering, so it keeps the newest rows
                    // of each adType.
                    String limitStr = String.valueOf(50);

                    String[] columns = {COL_CONTENT, COL_CLICK_INFO, COL_TIMESTAMP};
                    // Only adType is bound as an argument; the times are inlined as numbers. A row
                    // passes when now minus timestamp is below 129600000. For example, a 35 h old
                    // row passes, and a row exactly 36 h old does not.
                    String where = "ad_type =? AND("
                            + cutoffMs + " - " + COL_TIMESTAMP + " < " + 129600000L + ")";
                    String[] whereArgs = {adType};
                    String order = COL_TIMESTAMP + " DESC";

                    cursor = db.query("latest_events", columns, where, whereArgs, null, null, order, limitStr);
                    while (cursor.moveToNext()) {
                        String content = cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT));
                        String clickInfo = cursor.getString(cursor.getColumnIndexOrThrow(COL_CLICK_INFO));
                        // Rows whose content fails to parse are skipped. Every kept record is
                        // tagged SHOWN.
                        AdShowRecord recordT = AdShowRecord.fromJson(content, AdShowRecord.ShowStatus.SHOWN);
                        if (recordT != null) {
                            // Only "true", in any case, counts as clicked. A null or any other
                            // clickInfo value reads as not clicked.
                            recordT.setClicked(Boolean.parseBoolean(clickInfo));
                            records.add(recordT);
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    closeCursor(cursor);
                    // This runs in finally, so every requested adType gets an entry, even after a
                    // failed query. Reversing the DESC order gives oldest to newest. A repeated
                    // adType overwrites its earlier entry.
                    Collections.reverse(records);
                    result.put(adType, records);
                }

            }
        } catch (Throwable ignored) {
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Inserts a new event row with the current system timestamp.
     *
     * @param adType  server-assigned ad type string
     * @param content ad content string
     */
    public void insertEvent(String adType, String content, String showId, String bidPriceBucketId) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ad_type", adType);
            values.put(COL_CONTENT, content);
            // Epoch milliseconds from the same clock that queryLatest and deleteExpired compare
            // against.
            values.put(COL_TIMESTAMP, System.currentTimeMillis());
            // showId is NOT NULL in the schema. A null value makes the insert fail, and no row is
            // added.
            values.put("showId", showId);
            values.put(COL_CLICK_INFO, bidPriceBucketId);
            db.insert("latest_events", null, values);
        } catch (Throwable ignored) {
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Marks the most recent event for {@code adType} as clicked.
     * <p>Sets {@code clickInfo="true"} on the row with the largest {@code timestamp}
     * for the given {@code adType}.</p>
     *
     * @param adType the ad type whose latest showed event should be updated
     */
    public void markClicked(String adType) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            // Find the _id of the most recent row for this adType
            cursor = db.rawQuery(
                    "SELECT _id FROM latest_events"
                            + " WHERE ad_type = ?"
                            + " ORDER BY timestamp DESC LIMIT 1",
                    new String[]{adType});

            String latestId = null;
            // With no row for this adType, latestId stays null and nothing is updated.
            if (cursor != null && cursor.moveToFirst()) {
                latestId = String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }

            if (!TextUtils.isEmpty(latestId)) {
                ContentValues cv = new ContentValues();
                cv.put(COL_CLICK_INFO, "true");
                db.update("latest_events", cv,
                        "_id = ?", new String[]{latestId});
            }
        } catch (Throwable ignored) {
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
    }

    /**
     * Both close helpers tolerate null and swallow close errors, so finally blocks never throw.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    private void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
