/*
 * Reads image progress records from the img_detail_list table through Room for the PuzzleDao
 * operations; none of the shown methods write. Every lookup except countById skips rows whose
 * deleted column equals 1. Because SQL treats a comparison with NULL as unknown, rows with NULL in
 * deleted are skipped as well. The list lookups build an IN clause with one placeholder per id and
 * bind the ids in order. The blocking lookups run the query and copy the rows inside one
 * transaction on the calling thread, while countById goes through Room's coroutine executor.
 */
package app.imagedb;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.minovex.bussiness.color.entity.ImgStateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ImageStateDao implements PuzzleDao {

    /**
     * Room database that all queries and transactions here run against.
     */
    private final RoomDatabase database;

    /**
     * Holds only the database; each query is built and acquired per call.
     */
    public ImageStateDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Returns an empty list because no column here needs a TypeConverter; progress, u_time and the
     * strings are read with plain cursor getters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object countById(final String id,
                                      Continuation<? super Integer> continuation) {
        // Unlike the other lookups, this count has no deleted filter, so rows with deleted = 1 are
        // included.
        final String _sql = "SELECT COUNT(*) FROM img_detail_list WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument means the query is not wrapped in a transaction; the cancellation
        // signal lets a cancelled coroutine stop the query.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    final Integer _result;
                    // COUNT(*) always returns one row, so 0 is only the guard for an empty cursor.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Delegates to the interface's default implementation.
    @Override
    public Object existsById(final String id,
                                       Continuation<? super Boolean> continuation) {
        return PuzzleDao.ImageStateDefaults.existsById(ImageStateDao.this, id, continuation);
    }

    /**
     * Returns the ids from the given list whose row is not deleted and has progress above 0. The
     * ids come back in the order SQLite yields them, which is not necessarily the input order.
     */
    @Override
    public List<String> findStartedIds(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select id from img_detail_list where id in (");
        final int _inputSize = ids.size();
        // Adds one ? per id: for three ids the text becomes "where id in (?,?,?)", and parameters
        // 1 to 3 take the ids in list order. An empty list yields "in ()", which SQLite treats as
        // matching nothing, so the result is empty. Duplicate ids still match each row only once.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and deleted != 1 and progress > 0");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : ids) {
            // Each item is passed to bindString as it is, so the list must hold no null entries.
            _statement.bindString(_argIndex, _item);
            _argIndex ++;
        }
        // Throws if this blocking read is called from inside a suspending Room transaction.
        this.database.assertNotSuspendingTransaction();
        // The read runs in a transaction so that all of the cursor's rows come from one database
        // state.
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                // Pre-sized from the cursor's row count so the list does not grow while rows are
                // copied.
                final List<String> _result = new ArrayList<String>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final String _item_1;
                    _item_1 = _cursor.getString(0);
                    _result.add(_item_1);
                }
                // Marked successful only after every row is copied. An exception while reading
                // skips this line, and endTransaction then rolls back.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ImgStateEntity> findStatesByIds(final String[] ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select id, progress, compete_url, u_time from img_detail_list where id in (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and deleted != 1");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex ++;
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                // Fixed positions match the explicit select list. Reordering the columns in the
                // SQL requires changing these four indexes.
                final int _cursorIndexOfId = 0;
                final int _cursorIndexOfProgress = 1;
                final int _cursorIndexOfCompeteUrl = 2;
                final int _cursorIndexOfUTime = 3;
                final List<ImgStateEntity> _result = new ArrayList<ImgStateEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final float _tmpProgress;
                    // progress is read as a float, so fractional values are kept.
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final String _tmpCompeteUrl;
                    // Only compete_url is checked for NULL; id, progress and u_time are read
                    // directly.
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final long _tmpUTime;
                    _tmpUTime = _cursor.getLong(_cursorIndexOfUTime);
                    final ImgStateEntity _item_1;
                    // The argument order is id, progress, u_time, compete_url, which differs from
                    // the order in the select list.
                    _item_1 = new ImgStateEntity(_tmpId,_tmpProgress,_tmpUTime,_tmpCompeteUrl);
                    _result.add(_item_1);
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ImgStateEntity> findCompletedStates(final List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select id, progress, compete_url, u_time from img_detail_list where id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and deleted != 1 and progress >= 100");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex ++;
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                final int _cursorIndexOfId = 0;
                final int _cursorIndexOfProgress = 1;
                final int _cursorIndexOfCompeteUrl = 2;
                final int _cursorIndexOfUTime = 3;
                final List<ImgStateEntity> _result = new ArrayList<ImgStateEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final float _tmpProgress;
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final long _tmpUTime;
                    _tmpUTime = _cursor.getLong(_cursorIndexOfUTime);
                    final ImgStateEntity _item_1;
                    _item_1 = new ImgStateEntity(_tmpId,_tmpProgress,_tmpUTime,_tmpCompeteUrl);
                    _result.add(_item_1);
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public ImgStateEntity getStateById(final String id) {
        // Single-id variant of findStatesByIds, run in the same kind of read transaction.
        final String _sql = "select id, progress, compete_url, u_time from img_detail_list where id =? and deleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                final int _cursorIndexOfId = 0;
                final int _cursorIndexOfProgress = 1;
                final int _cursorIndexOfCompeteUrl = 2;
                final int _cursorIndexOfUTime = 3;
                final ImgStateEntity _result;
                // Returns null when no non-deleted row has the id; if several rows match, only the
                // first is mapped.
                if (_cursor.moveToFirst()) {
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final float _tmpProgress;
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final long _tmpUTime;
                    _tmpUTime = _cursor.getLong(_cursorIndexOfUTime);
                    _result = new ImgStateEntity(_tmpId,_tmpProgress,_tmpUTime,_tmpCompeteUrl);
                } else {
                    _result = null;
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }
}
