/*
 * Stores and reads rows of the republish table through a Room database handle. Each write runs
 * inside its own transaction opened on db. Each read runs a fixed SQL query through DBUtil, walks
 * the cursor by column position and rebuilds entities, turning the JSON text columns back into
 * lists with JsonUtils. The tag lists and the details are serialised to JSON on insert, so the
 * table holds them as text. getAll substitutes a placeholder for the stored details, while
 * getWithDetails returns them in full.
 */
package app.imagedb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import database.JsonUtils;

import com.minovex.bussiness.library.entity.ImgEntityList;
import com.minovex.bussiness.library.entity.RepublishEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every method runs synchronously. Each one calls assertNotSuspendingTransaction before its SQL
 * runs, so none of them may be used inside a suspending transaction.
 */
public final class RepublishDaoImpl implements RepublishDao {
    private final RoomDatabase db;

    /**
     * Compiled from createQuery and reused. It binds five values in the order of the INSERT column
     * list.
     */
    private final EntityInsertionAdapter<RepublishEntity> insertAdapter;

    private final SharedSQLiteStatement deleteAdapter;

    public RepublishDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<RepublishEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE means a row clashing with an existing unique key is removed and
                // replaced, so inserting an entity again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `republish` (`paint_id`,`difficulty`,`content_tag`,`operation_tag`,`details`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, RepublishEntity value) {
                // Positions 1 to 5 must match the column order in createQuery. Paint id and
                // difficulty go through bindString with no null check, so they must hold values.
                stmt.bindString(1, value.getPaintId());
                stmt.bindString(2, value.getDifficulty());
                // Tag lists and details are stored as JSON text, and the read methods parse them
                // back with the matching JsonUtils readers.
                stmt.bindString(3, JsonUtils.stringListToJson(value.getContentTagSrc()));
                stmt.bindString(4, JsonUtils.stringListToJson(value.getOperationTagSrc()));
                stmt.bindString(5, JsonUtils.imgListToJson(value.getDetails()));
            }
        };
        // Shared statement reused across calls. clear acquires it and has to release it when done.
        this.deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM republish";
            }
        };
    }

    /**
     * No type converter classes are listed because every conversion is done inline through
     * JsonUtils.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<RepublishEntity> entities) {
        this.db.assertNotSuspendingTransaction();
        // One transaction wraps the whole batch. If any insert throws, setTransactionSuccessful is
        // never reached and endTransaction rolls back every row already written.
        this.db.beginTransaction();
        try {
            insertAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int deleteByPaintIds(List<String> paintIds) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL is built per call because the number of placeholders depends on the list size.
        // For example, three ids give 'in (?,?,?)', bound to positions 1 to 3 in list order.
        _stringBuilder.append("delete FROM republish where paint_id in (");
        final int _inputSize = paintIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : paintIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            // Returns the number of rows deleted; ids with no matching row add nothing to it.
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int clear() {
        this.db.assertNotSuspendingTransaction();
        // Acquiring the shared statement avoids compiling the DELETE again on each call.
        final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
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
            // Released in the outer finally so the shared statement is handed back even when the
            // delete throws.
            deleteAdapter.release(_stmt);
        }
    }

    @Override
    public List<RepublishEntity> getAll() {
        // Details are replaced by an empty placeholder; rows that have details come first.
        final String _sql = "SELECT paint_id, difficulty, content_tag, operation_tag, CASE WHEN details IS NULL THEN NULL ELSE '{}' END AS details FROM republish ORDER BY details IS NULL";
        // The stored details JSON is never read here: each entity's details come from parsing the
        // literal '{}' or null. Callers that need the images must use getWithDetails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Sized from the cursor's row count so the list does not regrow while rows are added.
            final List<RepublishEntity> _result = new ArrayList<RepublishEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RepublishEntity _item;
                final String _tmpPaintId;
                // Columns are read by position in the order of the SELECT list, so changing that
                // list means changing these indexes too.
                _tmpPaintId = _cursor.getString(0);
                final String _tmpDifficulty;
                _tmpDifficulty = _cursor.getString(1);
                final List<String> _tmpContentTagSrc;
                final String _tmp;
                _tmp = _cursor.getString(2);
                _tmpContentTagSrc = JsonUtils.jsonToStringList(_tmp);
                final List<String> _tmpOperationTagSrc;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(3);
                _tmpOperationTagSrc = JsonUtils.jsonToStringList(_tmp_1);
                final ImgEntityList _tmpDetails;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(4);
                _tmpDetails = JsonUtils.jsonToImgList(_tmp_2);
                _item = new RepublishEntity(_tmpPaintId,_tmpDifficulty,_tmpContentTagSrc,_tmpOperationTagSrc,_tmpDetails);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RepublishEntity> getWithDetails() {
        // Returns only rows whose details column holds a value; rows stored with NULL details are
        // left out.
        final String _sql = "SELECT paint_id, difficulty, content_tag, operation_tag, details FROM republish WHERE details IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<RepublishEntity> _result = new ArrayList<RepublishEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RepublishEntity _item;
                final String _tmpPaintId;
                _tmpPaintId = _cursor.getString(0);
                final String _tmpDifficulty;
                _tmpDifficulty = _cursor.getString(1);
                final List<String> _tmpContentTagSrc;
                final String _tmp;
                _tmp = _cursor.getString(2);
                _tmpContentTagSrc = JsonUtils.jsonToStringList(_tmp);
                final List<String> _tmpOperationTagSrc;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(3);
                _tmpOperationTagSrc = JsonUtils.jsonToStringList(_tmp_1);
                final ImgEntityList _tmpDetails;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(4);
                _tmpDetails = JsonUtils.jsonToImgList(_tmp_2);
                _item = new RepublishEntity(_tmpPaintId,_tmpDifficulty,_tmpContentTagSrc,_tmpOperationTagSrc,_tmpDetails);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        // COUNT(0) counts every row whatever its contents. The moveToFirst fallback to 0 only
        // guards against a cursor with no row.
        final String _sql = "SELECT COUNT(0) FROM republish";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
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

    @Override
    public int countWithDetails() {
        // Counts the same rows getWithDetails returns. With 5 rows, 2 of them with NULL details,
        // this yields 3 while count yields 5.
        final String _sql = "SELECT COUNT(0) FROM republish WHERE details IS NOT NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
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
}
