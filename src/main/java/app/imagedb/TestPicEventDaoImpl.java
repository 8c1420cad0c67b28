/*
 * Keeps records of picture events in the test_pic_event table, each with a creation time, an id,
 * an action type and a numeric status. Writes insert or replace one record, or delete records by
 * exact creation time, each inside its own transaction on db. Reads run parameterised queries and
 * map columns, located by name, back into entities. getPendingEvents selects status 1, and
 * findByActionAndId looks up a single record by action type and id.
 */
package app.imagedb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.minovex.bussiness.library.test_paint.TestPicEventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TestPicEventDaoImpl implements TestPicEventDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<TestPicEventEntity> insertAdapter;

    /**
     * Compiled once, acquired per call and released afterwards; deleteByCreateTime releases it in
     * a finally block.
     */
    private final SharedSQLiteStatement deleteByTimeAdapter;

    private final SharedSQLiteStatement deleteAllAdapter;

    public TestPicEventDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<TestPicEventEntity>(__db) {
            @Override
            protected String createQuery() {
                // Replacing on conflict lets the same event be stored again without a constraint
                // error, with the new values overwriting the old row.
                return "INSERT OR REPLACE INTO `test_pic_event` (`createTime`,`id`,`actionType`,`status`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, TestPicEventEntity value) {
                // Binding positions follow the column list above. id and actionType go through
                // bindString unchecked, so they must not be null.
                stmt.bindLong(1, value.getCreateTime());
                stmt.bindString(2, value.getId());
                stmt.bindString(3, value.getActionType());
                stmt.bindLong(4, value.getStatus());
            }
        };
        this.deleteByTimeAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from test_pic_event where createTime = ?";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM test_pic_event";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(TestPicEventEntity entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Even a single insert is wrapped in a transaction, so a failure is rolled back by
            // endTransaction.
            insertAdapter.insert(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int deleteByCreateTime(long createTime) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByTimeAdapter.acquire();
        // The time is bound before the transaction starts. Only rows whose createTime equals it
        // exactly are deleted, and the returned count is 0 if none match.
        _stmt.bindLong(1, createTime);
        try {
            this.db.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
                return _result;
            } finally {
                this.db.endTransaction();
            }
        } finally {
            deleteByTimeAdapter.release(_stmt);
        }
    }

    @Override
    public List<TestPicEventEntity> getPendingEvents() {
        // Only status 1 counts as pending; rows with any other status are skipped.
        final String _sql = "select * from test_pic_event where status == 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Because the query is select *, column positions are looked up by name, and
            // getColumnIndexOrThrow throws if a column is missing.
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final List<TestPicEventEntity> _result = new ArrayList<TestPicEventEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TestPicEventEntity _item;
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpActionType;
                _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item = new TestPicEventEntity(_tmpCreateTime,_tmpId,_tmpActionType,_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TestPicEventEntity findByActionAndId(String actionType, String id) {
        final String _sql = "select * from test_pic_event where actionType = ? and id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. '= NULL' never compares true, so a null actionType
        // or id always yields a null result.
        if (actionType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionType);
        }
        _argIndex = 2;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final TestPicEventEntity _result;
            // Only the first matching row is mapped and any further matches are ignored; no match
            // returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpActionType;
                _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result = new TestPicEventEntity(_tmpCreateTime,_tmpId,_tmpActionType,_tmpStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
