/*
 * Persists achievement behaviour records in user_ach_behavior, one row per key, with counters, id
 * lists, a sync state, an update time, and repeat and reach details. List and map fields become
 * JSON text through JsonUtils when bound and are parsed back when read. The nullable sync state
 * and time are written and read as SQL NULL when absent. Inserts, batch inserts and the sync state
 * update each run in their own transaction on db, and getAll reads every row back with columns
 * located by name.
 */
package app.imagedb;

import android.database.Cursor;
import android.util.ArrayMap;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import database.JsonUtils;

import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserAchBehaviorDaoImpl implements UserAchBehaviorDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<UserAchBehaviorEntity> insertAdapter;

    /**
     * Statement shared across calls. updateSyncState acquires it, binds the new state and releases
     * it in finally.
     */
    private final SharedSQLiteStatement updateSyncStateAdapter;

    private final SharedSQLiteStatement deleteAllAdapter;

    public UserAchBehaviorDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<UserAchBehaviorEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert of an existing record overwrite it, so insert also
                // serves as a whole-row update.
                return "INSERT OR REPLACE INTO `user_ach_behavior` (`key`,`count`,`ids`,`syncState`,`u_time`,`repeatCount`,`repeatInfo`,`reachAchInfo`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, UserAchBehaviorEntity value) {
                stmt.bindString(1, value.getKey());
                stmt.bindLong(2, value.getCount());
                stmt.bindString(3, JsonUtils.stringListToJson(value.getIds()));
                // Sync state and update time are the only columns with a bindNull branch. Every
                // other value is bound directly and must hold a value.
                if (value.getSyncState() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSyncState());
                }
                if (value.getUpdateTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getUpdateTime());
                }
                stmt.bindLong(6, value.getRepeatCount());
                stmt.bindString(7, JsonUtils.stringListToJson(value.getRepeatInfo()));
                // The reach map is stored as one JSON string and restored with jsonToMap in
                // getAll.
                stmt.bindString(8, JsonUtils.mapToJson(value.getReachAchInfo()));
            }
        };
        this.updateSyncStateAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so the update sets the same state on every row in the
                // table.
                final String _query = "UPDATE user_ach_behavior SET syncState = ?";
                return _query;
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM user_ach_behavior";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<UserAchBehaviorEntity> entities) {
        this.db.assertNotSuspendingTransaction();
        // The whole batch runs in one transaction. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back the rows already written.
        this.db.beginTransaction();
        try {
            insertAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateSyncState(String state) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateSyncStateAdapter.acquire();
        int _argIndex = 1;
        // The state goes through bindString, so it must not be null.
        _stmt.bindString(_argIndex, state);
        try {
            this.db.beginTransaction();
            try {
                // The number of changed rows is discarded, so callers cannot tell whether any row
                // existed.
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            updateSyncStateAdapter.release(_stmt);
        }
    }

    @Override
    public void insert(UserAchBehaviorEntity entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            insertAdapter.insert(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<UserAchBehaviorEntity> getAll() {
        final String _sql = "SELECT * FROM user_ach_behavior";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Indexes are resolved once by column name before the loop, so reading does not depend
            // on the table's column order.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ids");
            final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfRepeatInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatInfo");
            final int _cursorIndexOfReachAchInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "reachAchInfo");
            // Capacity comes from the row count; an empty table yields an empty list, not null.
            final List<UserAchBehaviorEntity> _result = new ArrayList<UserAchBehaviorEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserAchBehaviorEntity _item;
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final List<String> _tmpIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfIds);
                _tmpIds = JsonUtils.jsonToStringList(_tmp);
                final String _tmpSyncState;
                // Nullable columns are tested with isNull before reading so that an absent value
                // survives the round trip as null.
                if (_cursor.isNull(_cursorIndexOfSyncState)) {
                    _tmpSyncState = null;
                } else {
                    _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                }
                final Integer _tmpUpdateTime;
                // Without this check getInt would turn a stored NULL time into 0; here it stays
                // null.
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                    _tmpUpdateTime = null;
                } else {
                    _tmpUpdateTime = _cursor.getInt(_cursorIndexOfUpdateTime);
                }
                final int _tmpRepeatCount;
                _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
                final List<String> _tmpRepeatInfo;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfRepeatInfo);
                _tmpRepeatInfo = JsonUtils.jsonToStringList(_tmp_1);
                final ArrayMap<String, String> _tmpReachAchInfo;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfReachAchInfo);
                // The reachAchInfo JSON text is parsed into an ArrayMap, the map type the entity
                // constructor takes.
                _tmpReachAchInfo = JsonUtils.jsonToMap(_tmp_2);
                _item = new UserAchBehaviorEntity(_tmpKey,_tmpCount,_tmpIds,_tmpSyncState,_tmpUpdateTime,_tmpRepeatCount,_tmpRepeatInfo,_tmpReachAchInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
