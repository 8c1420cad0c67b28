/*
 * Stores and reads image detail records in the img_detail_list table through one RoomDatabase,
 * turning each ImgDetailEntity into a 30-column row and back again. The list, map and Logic fields
 * are stored as JSON text, and the boolean flags as integers, through JsonUtils, so every writer
 * and every reader must keep the same column order and the same conversions. Most queries split
 * rows by the progress column: 100 or more counts as completed, and 0 up to just below 100 counts
 * as in progress. They skip rows whose deleted column is 1 and order by u_time. Writes and many of
 * the reads run inside a database transaction, and each DAO method checks that it is not being
 * called from within a suspending transaction. Pooled query objects and shared statements are
 * handed back in finally blocks, and query objects only after their cursor is closed.
 */
package app.imagedb;

import android.database.Cursor;
import android.util.ArrayMap;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.JsonUtils;

import com.minovex.bussiness.color.entity.ImgDetailEntity;
import com.minovex.bussiness.library.entity.Logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each public method builds or acquires its statement, binds its arguments from index 1, runs the
 * statement and hands pooled resources back, so no per-call state lives in fields. The only fields
 * are the database and the statements made once in the constructor.
 */
public final class ImgDetailDaoImpl implements ImgDetailDao {
    /**
     * Database that every statement here is compiled against; its beginTransaction and
     * endTransaction calls frame each write and many of the reads below.
     */
    private final RoomDatabase database;
    /**
     * Writes whole entities with INSERT OR REPLACE for insertAll and insertAndGetId; its bind
     * order fixes what each parameter index from 1 to 30 means.
     */
    private final EntityInsertionAdapter<ImgDetailEntity> insertAdapter;
    /**
     * Rewrites every column of the row whose id equals the entity's id; update is the only caller.
     */
    private final EntityDeletionOrUpdateAdapter<ImgDetailEntity> updateAdapter;
    /**
     * Shared statement that deletes one row by id; delete acquires and releases it around each
     * call so the compiled form can be reused.
     */
    private final SharedSQLiteStatement deleteByIdStatement;
    /**
     * Shared statement that sets syncState on the whole table at once; setAllSyncState binds the
     * new value into its single parameter.
     */
    private final SharedSQLiteStatement updateSyncStateStatement;
    /**
     * Shared statement that removes every row of the table, whatever its deleted flag.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Builds the two adapters and three shared statements once. Their SQL is supplied only through
     * createQuery, and a shared statement is compiled when it is first acquired, not here, so
     * constructing the DAO touches no table.
     */
    public ImgDetailDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds one entity to the thirty placeholders of the insert. The indexes follow the column
        // list in createQuery, so adding or moving a column means changing that list and every
        // index after it, in both adapters.
        insertAdapter = new EntityInsertionAdapter<ImgDetailEntity>(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, ImgDetailEntity entity) {
                // Required text columns (id, line_type, size_type, color_type and zipUrl) are
                // bound with bindString and no null test. On Android a null value there makes the
                // bind throw IllegalArgumentException, so an entity must carry all five before it
                // can be saved.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getLine_type());
                statement.bindString(3, entity.getSize_type());
                statement.bindString(4, entity.getColor_type());
                // u_time and c_time go in as longs. Every query here that orders its rows sorts by
                // u_time, so this value decides where a row shows up in the lists and whether it
                // falls inside a time range.
                statement.bindLong(5, entity.getU_time());
                statement.bindLong(6, entity.getC_time());
                statement.bindString(7, entity.getZipUrl());
                if (entity.getRegionZipUrl() == null)
                    statement.bindNull(8);
                else
                    statement.bindString(8, entity.getRegionZipUrl());
                // coloredNumbers is stored as JSON text made by intListToJson, and the readers
                // parse the same column with jsonToIntList, so the two must agree on the format or
                // the list comes back wrong.
                statement.bindString(9, JsonUtils.intListToJson(entity.getColoredNumbers()));
                // progress is bound as a double. The queries compare it with 100 and 0, so 100.0
                // or more counts as completed while 99.9 is still in progress.
                statement.bindDouble(10, entity.getProgress());
                statement.bindString(11, JsonUtils.stringListToJson(entity.getCategories()));
                // attachInfo is written as one JSON string and comes back as an ArrayMap through
                // jsonToMap.
                statement.bindString(12, JsonUtils.mapToJson(entity.getAttachInfo()));
                if (entity.getThumbnail() == null)
                    statement.bindNull(13);
                else
                    statement.bindString(13, entity.getThumbnail());
                // completeNum uses the same integer-list JSON form as coloredNumbers.
                statement.bindString(14, JsonUtils.intListToJson(entity.getCompleteNum()));
                // bgMusic, title, description, photo_url and compete_url are optional text and
                // follow the same null-or-text pattern at parameters 15 to 19.
                if (entity.getBgMusic() == null)
                    statement.bindNull(15);
                else
                    statement.bindString(15, entity.getBgMusic());
                if (entity.getTitle() == null)
                    statement.bindNull(16);
                else
                    statement.bindString(16, entity.getTitle());
                if (entity.getDescription() == null)
                    statement.bindNull(17);
                else
                    statement.bindString(17, entity.getDescription());
                if (entity.getPhoto_url() == null)
                    statement.bindNull(18);
                else
                    statement.bindString(18, entity.getPhoto_url());
                if (entity.getCompete_url() == null)
                    statement.bindNull(19);
                else
                    statement.bindString(19, entity.getCompete_url());
                // operation_tag is a string list stored as JSON, like categories.
                statement.bindString(20, JsonUtils.stringListToJson(entity.getOperation_tag()));
                // deleted and liked are stored as integers via boolToInt. Every filtered query
                // hides a row only when deleted equals 1, so the integer boolToInt gives for true
                // decides whether a soft-deleted row disappears from the lists.
                statement.bindLong(21, JsonUtils.boolToInt(entity.getDeleted()));
                statement.bindLong(22, JsonUtils.boolToInt(entity.getLiked()));
                if (entity.getSyncState() == null)
                    statement.bindNull(23);
                else
                    statement.bindString(23, entity.getSyncState());
                // The entity's number file is written to the column named number_file, and its
                // related activity id to related_activity_id.
                if (entity.getNumberFile() == null)
                    statement.bindNull(24);
                else
                    statement.bindString(24, entity.getNumberFile());
                if (entity.getRelatedActivityId() == null)
                    statement.bindNull(25);
                else
                    statement.bindString(25, entity.getRelatedActivityId());
                if (entity.getSource() == null)
                    statement.bindNull(26);
                else
                    statement.bindString(26, entity.getSource());
                // getHardLevel feeds parameter 27, which is the column named difficulty in the
                // SQL; the readers map that column back to the hard level.
                if (entity.getHardLevel() == null)
                    statement.bindNull(27);
                else
                    statement.bindString(27, entity.getHardLevel());
                // The Logic object goes in as JSON text made by logicToJson, and jsonToLogic reads
                // it back.
                statement.bindString(28, JsonUtils.logicToJson(entity.getLogic()));
                // hidden_line keeps three states: a null Boolean stays NULL, true becomes 1 and
                // false becomes 0, so a reader can tell an unset value from false.
                final Integer tmpHiddenLine;
                if (entity.getHiddenLine() == null)
                    tmpHiddenLine = null;
                else
                    tmpHiddenLine = entity.getHiddenLine() ? 1 : 0;
                if (tmpHiddenLine == null)
                    statement.bindNull(29);
                else
                    statement.bindLong(29, tmpHiddenLine);
                // animation is the last of the thirty columns and is nullable text.
                if (entity.getAnimation() == null)
                    statement.bindNull(30);
                else
                    statement.bindString(30, entity.getAnimation());
            }

            @Override
            protected String createQuery() {
                // Because of OR REPLACE, a row that collides with the new one on a unique
                // constraint is removed and the new row is inserted in its place, instead of the
                // insert failing. All thirty columns come from the entity, so null optional fields
                // replace whatever was stored before.
                return "INSERT OR REPLACE INTO `img_detail_list` (`id`,`line_type`,`size_type`,`color_type`,`u_time`,`c_time`,`zipUrl`,`regionZipUrl`,`coloredNumbers`,`progress`,`categories`,`attachInfo`,`thumbnail`,`completeNum`,`bgMusic`,`title`,`description`,`photo_url`,`compete_url`,`operation_tag`,`deleted`,`liked`,`syncState`,`number_file`,`related_activity_id`,`source`,`difficulty`,`logic`,`hidden_line`,`animation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same thirty values as the insert adapter, in the same order, and then binds
        // the entity's id a second time for the WHERE clause.
        updateAdapter = new EntityDeletionOrUpdateAdapter<ImgDetailEntity>(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, ImgDetailEntity entity) {
                // id is one of the SET columns too; because it gets the same value as the WHERE
                // id, the matched row keeps its id.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getLine_type());
                statement.bindString(3, entity.getSize_type());
                statement.bindString(4, entity.getColor_type());
                statement.bindLong(5, entity.getU_time());
                statement.bindLong(6, entity.getC_time());
                statement.bindString(7, entity.getZipUrl());
                if (entity.getRegionZipUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRegionZipUrl());
                }
                // The update must use the same JsonUtils writers as the insert, since one set of
                // parsers in the readers handles rows written by either path.
                statement.bindString(9, JsonUtils.intListToJson(entity.getColoredNumbers()));
                statement.bindDouble(10, entity.getProgress());
                statement.bindString(11, JsonUtils.stringListToJson(entity.getCategories()));
                statement.bindString(12, JsonUtils.mapToJson(entity.getAttachInfo()));
                if (entity.getThumbnail() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getThumbnail());
                }
                statement.bindString(14, JsonUtils.intListToJson(entity.getCompleteNum()));
                if (entity.getBgMusic() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getBgMusic());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getTitle());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getDescription());
                }
                if (entity.getPhoto_url() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getPhoto_url());
                }
                if (entity.getCompete_url() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getCompete_url());
                }
                statement.bindString(20, JsonUtils.stringListToJson(entity.getOperation_tag()));
                // deleted is rewritten from the entity like every other field, so one update can
                // set the soft-delete flag or clear it again; after it is set, the filtered
                // queries stop returning the row.
                statement.bindLong(21, JsonUtils.boolToInt(entity.getDeleted()));
                statement.bindLong(22, JsonUtils.boolToInt(entity.getLiked()));
                if (entity.getSyncState() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getSyncState());
                }
                if (entity.getNumberFile() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getNumberFile());
                }
                if (entity.getRelatedActivityId() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getRelatedActivityId());
                }
                if (entity.getSource() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getSource());
                }
                if (entity.getHardLevel() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getHardLevel());
                }
                statement.bindString(28, JsonUtils.logicToJson(entity.getLogic()));
                // The hidden_line tri-state works as in the insert adapter: null, 1 or 0.
                final Integer tmpHiddenLine;
                if (entity.getHiddenLine() == null) {
                    tmpHiddenLine = null;
                } else {
                    tmpHiddenLine = entity.getHiddenLine() ? 1 : 0;
                }
                if (tmpHiddenLine == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, tmpHiddenLine);
                }
                if (entity.getAnimation() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getAnimation());
                }
                // Parameter 31 is the WHERE id = ? at the end of the UPDATE. Left unbound it would
                // be NULL in SQLite, and id = NULL matches no row.
                statement.bindString(31, entity.getId());
            }

            @Override
            protected String createQuery() {
                // OR ABORT stops the statement and undoes its own change if a constraint fails. An
                // entity whose id is not in the table matches nothing, so nothing is updated and
                // no error is raised.
                return "UPDATE OR ABORT `img_detail_list` SET `id` = ?,`line_type` = ?,`size_type` = ?,`color_type` = ?,`u_time` = ?,`c_time` = ?,`zipUrl` = ?,`regionZipUrl` = ?,`coloredNumbers` = ?,`progress` = ?,`categories` = ?,`attachInfo` = ?,`thumbnail` = ?,`completeNum` = ?,`bgMusic` = ?,`title` = ?,`description` = ?,`photo_url` = ?,`compete_url` = ?,`operation_tag` = ?,`deleted` = ?,`liked` = ?,`syncState` = ?,`number_file` = ?,`related_activity_id` = ?,`source` = ?,`difficulty` = ?,`logic` = ?,`hidden_line` = ?,`animation` = ? WHERE `id` = ?";
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // SQLite treats == the same as =, so this is a plain equality test on id; the row
                // is removed whatever its deleted flag.
                return "delete FROM img_detail_list WHERE ? == id";
            }
        };
        updateSyncStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row, soft-deleted ones included, gets the
                // same syncState.
                final String _query = "UPDATE img_detail_list SET syncState = ?";
                return _query;
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Unfiltered delete that clears the whole table in one statement.
                final String _query = "DELETE FROM img_detail_list";
                return _query;
            }
        };
    }

    /**
     * Reports that no type converter classes are needed; every conversion in this class goes
     * through static JsonUtils calls inside the binders and readers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts the whole list in one transaction. If any entity fails to bind or insert,
     * endTransaction runs without the success mark and none of the list is kept. An empty list
     * inserts nothing.
     */
    @Override
    public void insertAll(List<ImgDetailEntity> entities) {
        // Room check that throws if this thread is inside a suspending transaction, where a
        // blocking call like this one is not allowed.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Entities are inserted in list order. When two of them collide on a unique key, the
            // later one is what remains, because OR REPLACE removes the earlier row.
            insertAdapter.insert(entities);
            // Only this mark lets endTransaction commit; an exception from the insert skips it,
            // and the batch is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Overwrites syncState on every row in one statement, reusing the shared compiled statement
     * instead of compiling new SQL each time.
     */
    @Override
    public void setAllSyncState(String state) {
        database.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement, or a fresh one if the shared one is
        // already in use by another call.
        final SupportSQLiteStatement _stmt = updateSyncStateStatement.acquire();
        // The value is bound before the transaction starts, so a null state makes bindString throw
        // before any transaction is opened or row is touched.
        _stmt.bindString(1, state);
        try {
            database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of changed rows, but the count is
                // discarded here.
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // The outer finally returns the statement even when the update or the transaction
            // throws, so later calls can acquire it again.
            updateSyncStateStatement.release(_stmt);
        }
    }

    /**
     * Sets syncState on just the listed ids, building the IN list to match the size of the list.
     */
    @Override
    public void updateSyncStateByIds(List<String> selectedIds, String state) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Only SQL text and placeholders are appended here; the state and the ids go in later
        // through binding, never into the string itself.
        _stringBuilder.append("UPDATE img_detail_list SET syncState = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE id in (");
        final int _inputSize = selectedIds.size();
        // Adds one ? per id, separated by commas. For ids [a, b, c] the statement reads UPDATE
        // img_detail_list SET syncState = ? WHERE id in (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled anew on every call, because the number of placeholders changes with the size of
        // the list.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        // state takes parameter 1, so the ids start at 2: for [a, b] the binds are state at 1, a
        // at 2 and b at 3.
        int _argIndex = 1;
        _stmt.bindString(_argIndex, state);
        _argIndex = 2;
        for (String _item : selectedIds) {
            // Ids are bound in list order, and each one must be non-null for bindString.
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Only the execution sits inside the transaction; compiling and binding happen before it,
        // so a binding error never leaves a transaction open.
        database.beginTransaction();
        try {
            // An empty list produces id in (), which SQLite accepts and which matches no row, so
            // nothing changes.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Counts completed rows not flagged deleted, running the query without a transaction.
     */
    @Override
    public int countCompleted() {
        // A row with progress 100 and deleted 0 is counted, one with progress 100 and deleted 1 is
        // not. A NULL deleted value is also left out, because NULL != 1 is not true in SQL.
        final String _sql = "SELECT COUNT(0) FROM img_detail_list WHERE progress >= 100 and deleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // maybeCopy is false, so the cursor is used as the database returns it, and no
        // cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // A COUNT query yields exactly one row, so the 0 branch only covers an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, because release
            // lets another call reuse that object.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the completed, non-deleted rows among the given ids, newest u_time first, inside a
     * transaction.
     */
    @Override
    public List<ImgDetailEntity> getCompletedByIds(List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // A row must pass both the progress filter and the id filter, so an id whose row is below
        // 100 is left out silently rather than reported.
        _stringBuilder.append("SELECT * FROM img_detail_list WHERE progress >= 100 AND id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The result follows u_time descending, not the order of the ids passed in. Duplicate ids
        // still return the row once, since IN only tests membership.
        _stringBuilder.append(") and deleted != 1 ORDER BY u_time DESC");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of ids; acquire uses it to size the bind slots of
        // the pooled query.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Binding starts at 1 because this query has no other parameter: for ids [x, y], x goes to
        // 1 and y to 2.
        int _argIndex = 1;
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        // Running the read inside a transaction keeps the whole cursor walk on one consistent
        // state of the database. The outer finally ends the transaction even when mapping a row
        // throws.
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                // Column positions are looked up by name once, before the loop. CursorUtil throws
                // when a name is missing from the result, which happens if the table's schema no
                // longer matches these readers.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
                final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
                final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
                final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
                final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
                final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
                final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
                final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
                final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
                final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
                final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
                final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
                final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
                final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
                final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                // The entity's hard level is read from the column named difficulty.
                final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
                final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
                final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
                final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
                // The list is sized to the row count up front, so it does not have to grow while
                // rows are added.
                final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
                // On an empty cursor moveToNext returns false at once, and the method returns an
                // empty list rather than null.
                while (_cursor.moveToNext()) {
                    final ImgDetailEntity _item_1;
                    final String _tmpId;
                    // Required text columns are read without an isNull test, because the writers
                    // always bind text into them.
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpLine_type;
                    _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                    final String _tmpSize_type;
                    _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                    final String _tmpColor_type;
                    _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                    final long _tmpU_time;
                    _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                    final long _tmpC_time;
                    _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                    final String _tmpZipUrl;
                    _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                    final String _tmpRegionZipUrl;
                    // Optional columns are checked with isNull first, so a stored NULL reaches the
                    // entity as null.
                    if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                        _tmpRegionZipUrl = null;
                    } else {
                        _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                    }
                    final ArrayList<Integer> _tmpColoredNumbers;
                    // coloredNumbers is parsed from JSON text back into an ArrayList of integers.
                    _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                    final float _tmpProgress;
                    // progress is read as a float to match the entity's field, although the
                    // adapters bind it as a double.
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final List<String> _tmpCategories;
                    _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                    final ArrayMap<String, String> _tmpAttachInfo;
                    // attachInfo JSON becomes an ArrayMap of string keys to string values.
                    _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                    final String _tmpThumbnail;
                    if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                        _tmpThumbnail = null;
                    } else {
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                    }
                    final ArrayList<Integer> _tmpCompleteNum;
                    _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                    final String _tmpBgMusic;
                    if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                        _tmpBgMusic = null;
                    } else {
                        _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpPhoto_url;
                    if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                        _tmpPhoto_url = null;
                    } else {
                        _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                    }
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final List<String> _tmpOperationTag;
                    _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                    final boolean _tmpDeleted;
                    // Although rows with deleted equal to 1 are filtered out by the query, the
                    // flag is still read and passed to the entity like any other field.
                    _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                    final boolean _tmpLiked;
                    _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                    final String _tmpSyncState;
                    if (_cursor.isNull(_cursorIndexOfSyncState)) {
                        _tmpSyncState = null;
                    } else {
                        _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                    }
                    final String _tmpNumberFile;
                    if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                        _tmpNumberFile = null;
                    } else {
                        _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                    }
                    final String _tmpRelatedActivityId;
                    if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                        _tmpRelatedActivityId = null;
                    } else {
                        _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                    }
                    final String _tmpSource;
                    if (_cursor.isNull(_cursorIndexOfSource)) {
                        _tmpSource = null;
                    } else {
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                    }
                    final String _tmpHardLevel;
                    if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                        _tmpHardLevel = null;
                    } else {
                        _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                    }
                    final Logic _tmpLogic;
                    // The Logic object is rebuilt from its JSON text by jsonToLogic.
                    _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                    final Boolean _tmpHiddenLine;
                    final Integer _tmp;
                    // hidden_line keeps its three states: NULL becomes null, 0 becomes false, and
                    // any other integer, such as 1 or 2, becomes true.
                    if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                    }
                    _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                    final String _tmpAnimation;
                    if (_cursor.isNull(_cursorIndexOfAnimation)) {
                        _tmpAnimation = null;
                    } else {
                        _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                    }
                    // The constructor takes all thirty values by position in column order.
                    // Swapping two arguments of the same type, such as title and description,
                    // would still compile but would mix up the fields.
                    _item_1 = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                    _result.add(_item_1);
                }
                // Nothing was written, but marking success lets endTransaction commit instead of
                // rolling back.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query object released even if mapping a row throws,
                // before the outer finally ends the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns at most eight completed, non-deleted rows, newest u_time first, inside a
     * transaction.
     */
    @Override
    public List<ImgDetailEntity> getRecentCompleted() {
        // The limit of 8 is fixed in the SQL. With 20 completed rows, only the 8 with the largest
        // u_time come back; with 3, all 3 do.
        final String _sql = "SELECT * FROM img_detail_list WHERE progress >= 100 and deleted != 1 ORDER BY u_time DESC LIMIT 8";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                // Looking columns up by name means the order of SELECT * does not have to match
                // the order of the entity's constructor arguments.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
                final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
                final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
                final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
                final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
                final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
                final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
                final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
                final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
                final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
                final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
                final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
                final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
                final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
                final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
                final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
                final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
                final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
                // With LIMIT 8 the cursor holds at most eight rows, so this capacity never exceeds
                // eight.
                final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
                // Each row is mapped with the same column reads as every other entity query here.
                // A change to the entity's fields or constructor must be repeated in each of these
                // loops.
                while (_cursor.moveToNext()) {
                    final ImgDetailEntity _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpLine_type;
                    _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                    final String _tmpSize_type;
                    _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                    final String _tmpColor_type;
                    _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                    final long _tmpU_time;
                    _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                    final long _tmpC_time;
                    _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                    final String _tmpZipUrl;
                    _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                    final String _tmpRegionZipUrl;
                    if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                        _tmpRegionZipUrl = null;
                    } else {
                        _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                    }
                    final ArrayList<Integer> _tmpColoredNumbers;
                    _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                    final float _tmpProgress;
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final List<String> _tmpCategories;
                    _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                    final ArrayMap<String, String> _tmpAttachInfo;
                    _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                    final String _tmpThumbnail;
                    if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                        _tmpThumbnail = null;
                    } else {
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                    }
                    final ArrayList<Integer> _tmpCompleteNum;
                    _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                    final String _tmpBgMusic;
                    if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                        _tmpBgMusic = null;
                    } else {
                        _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpPhoto_url;
                    if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                        _tmpPhoto_url = null;
                    } else {
                        _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                    }
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final List<String> _tmpOperationTag;
                    _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                    final boolean _tmpDeleted;
                    _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                    final boolean _tmpLiked;
                    _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                    final String _tmpSyncState;
                    if (_cursor.isNull(_cursorIndexOfSyncState)) {
                        _tmpSyncState = null;
                    } else {
                        _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                    }
                    final String _tmpNumberFile;
                    if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                        _tmpNumberFile = null;
                    } else {
                        _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                    }
                    final String _tmpRelatedActivityId;
                    if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                        _tmpRelatedActivityId = null;
                    } else {
                        _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                    }
                    final String _tmpSource;
                    if (_cursor.isNull(_cursorIndexOfSource)) {
                        _tmpSource = null;
                    } else {
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                    }
                    final String _tmpHardLevel;
                    if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                        _tmpHardLevel = null;
                    } else {
                        _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                    }
                    final Logic _tmpLogic;
                    _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                    final Boolean _tmpHiddenLine;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                    }
                    _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                    final String _tmpAnimation;
                    if (_cursor.isNull(_cursorIndexOfAnimation)) {
                        _tmpAnimation = null;
                    } else {
                        _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                    }
                    // The entity is built only after all thirty columns are read, so a parse
                    // failure in any JSON column stops the method before a half-filled entity
                    // reaches the list.
                    _item = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns one page of completed, non-deleted rows, newest first. offset is the number of rows
     * to skip and limit caps the page size.
     */
    @Override
    public List<ImgDetailEntity> getCompletedPage(int offset, int limit) {
        // LIMIT comes before OFFSET in the SQL, which is why limit binds to 1 and offset to 2 even
        // though the method takes offset first. With offset 20 and limit 10, the page holds the
        // 21st to 30th completed rows by u_time.
        final String _sql = "select * from img_detail_list  where progress >= 100 and deleted != 1 order by u_time desc LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A negative limit removes the cap in SQLite, so limit -1 returns every completed row
        // after the offset.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        database.assertNotSuspendingTransaction();
        // Rows that share a u_time have no tie-break in the ORDER BY, so which page such rows land
        // on is not fixed between calls.
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
                final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
                final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
                final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
                final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
                final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
                final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
                final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
                final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
                final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
                final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
                final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
                final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
                final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
                final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
                final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
                final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
                final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
                // The list never holds more than limit entries, since the page size is bounded in
                // SQL rather than here.
                final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ImgDetailEntity _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpLine_type;
                    _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                    final String _tmpSize_type;
                    _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                    final String _tmpColor_type;
                    _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                    final long _tmpU_time;
                    _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                    final long _tmpC_time;
                    _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                    final String _tmpZipUrl;
                    _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                    final String _tmpRegionZipUrl;
                    if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                        _tmpRegionZipUrl = null;
                    } else {
                        _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                    }
                    final ArrayList<Integer> _tmpColoredNumbers;
                    _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                    final float _tmpProgress;
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final List<String> _tmpCategories;
                    _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                    final ArrayMap<String, String> _tmpAttachInfo;
                    _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                    final String _tmpThumbnail;
                    if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                        _tmpThumbnail = null;
                    } else {
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                    }
                    final ArrayList<Integer> _tmpCompleteNum;
                    _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                    final String _tmpBgMusic;
                    if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                        _tmpBgMusic = null;
                    } else {
                        _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpPhoto_url;
                    if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                        _tmpPhoto_url = null;
                    } else {
                        _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                    }
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final List<String> _tmpOperationTag;
                    _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                    final boolean _tmpDeleted;
                    _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                    final boolean _tmpLiked;
                    _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                    final String _tmpSyncState;
                    if (_cursor.isNull(_cursorIndexOfSyncState)) {
                        _tmpSyncState = null;
                    } else {
                        _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                    }
                    final String _tmpNumberFile;
                    if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                        _tmpNumberFile = null;
                    } else {
                        _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                    }
                    final String _tmpRelatedActivityId;
                    if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                        _tmpRelatedActivityId = null;
                    } else {
                        _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                    }
                    final String _tmpSource;
                    if (_cursor.isNull(_cursorIndexOfSource)) {
                        _tmpSource = null;
                    } else {
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                    }
                    final String _tmpHardLevel;
                    if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                        _tmpHardLevel = null;
                    } else {
                        _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                    }
                    final Logic _tmpLogic;
                    _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                    final Boolean _tmpHiddenLine;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                    }
                    _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                    final String _tmpAnimation;
                    if (_cursor.isNull(_cursorIndexOfAnimation)) {
                        _tmpAnimation = null;
                    } else {
                        _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                    }
                    _item = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Pages through non-deleted rows with progress from 0 up to but not including 100, newest
     * first.
     */
    @Override
    public List<ImgDetailEntity> getInProgressPage(int offset, int limit) {
        // progress 0 is included, while 100 and any negative value are not. As in
        // getCompletedPage, limit binds to 1 and offset to 2.
        final String _sql = "select * from img_detail_list  where progress < 100 and progress >= 0 and deleted != 1 order by u_time desc LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                // Same name lookups as the other entity readers; a missing column throws here,
                // before any row is read.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
                final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
                final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
                final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
                final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
                final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
                final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
                final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
                final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
                final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
                final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
                final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
                final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
                final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
                final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
                final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
                final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
                final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
                final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ImgDetailEntity _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpLine_type;
                    _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                    final String _tmpSize_type;
                    _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                    final String _tmpColor_type;
                    _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                    final long _tmpU_time;
                    _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                    final long _tmpC_time;
                    _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                    final String _tmpZipUrl;
                    _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                    final String _tmpRegionZipUrl;
                    if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                        _tmpRegionZipUrl = null;
                    } else {
                        _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                    }
                    final ArrayList<Integer> _tmpColoredNumbers;
                    _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                    final float _tmpProgress;
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final List<String> _tmpCategories;
                    _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                    final ArrayMap<String, String> _tmpAttachInfo;
                    _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                    final String _tmpThumbnail;
                    if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                        _tmpThumbnail = null;
                    } else {
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                    }
                    final ArrayList<Integer> _tmpCompleteNum;
                    _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                    final String _tmpBgMusic;
                    if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                        _tmpBgMusic = null;
                    } else {
                        _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpPhoto_url;
                    if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                        _tmpPhoto_url = null;
                    } else {
                        _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                    }
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final List<String> _tmpOperationTag;
                    _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                    final boolean _tmpDeleted;
                    _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                    final boolean _tmpLiked;
                    _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                    final String _tmpSyncState;
                    if (_cursor.isNull(_cursorIndexOfSyncState)) {
                        _tmpSyncState = null;
                    } else {
                        _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                    }
                    final String _tmpNumberFile;
                    if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                        _tmpNumberFile = null;
                    } else {
                        _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                    }
                    final String _tmpRelatedActivityId;
                    if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                        _tmpRelatedActivityId = null;
                    } else {
                        _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                    }
                    final String _tmpSource;
                    if (_cursor.isNull(_cursorIndexOfSource)) {
                        _tmpSource = null;
                    } else {
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                    }
                    final String _tmpHardLevel;
                    if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                        _tmpHardLevel = null;
                    } else {
                        _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                    }
                    final Logic _tmpLogic;
                    _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                    final Boolean _tmpHiddenLine;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                    }
                    _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                    final String _tmpAnimation;
                    if (_cursor.isNull(_cursorIndexOfAnimation)) {
                        _tmpAnimation = null;
                    } else {
                        _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                    }
                    // Every field of the entity comes from this row alone, with no joins, so the
                    // page reflects only the columns of img_detail_list.
                    _item = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the ids of rows whose syncState is not 'synced', soft-deleted rows included.
     */
    @Override
    public List<String> getUnsyncedIds() {
        // A row whose syncState is NULL is not returned, because NULL != 'synced' evaluates to
        // NULL rather than true. Writing a non-null state through setAllSyncState or
        // updateSyncStateByIds brings such rows into view.
        final String _sql = "select id from img_detail_list where syncState != 'synced'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                // Only the id column is selected, so each value is read from index 0 with no name
                // lookup.
                final List<String> _result = new ArrayList<String>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final String _item;
                    _item = _cursor.getString(0);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Ids of non-deleted rows with any progress above 0, completed ones included, read without a
     * transaction.
     */
    @Override
    public List<String> getStartedIds() {
        // progress > 0 takes in 0.5 and 100 alike but not 0. Unlike the in-progress queries there
        // is no upper bound at 100.
        final String _sql = "SELECT id FROM img_detail_list WHERE progress > 0 and deleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the listed ids whatever their deleted flag, as one statement in one transaction.
     */
    @Override
    public void deleteByIds(List<String> _id) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For ids [a, b] the SQL becomes delete FROM img_detail_list WHERE id in (?,?), with a
        // bound to 1 and b to 2.
        _stringBuilder.append("delete FROM img_detail_list WHERE id in (");
        final int _inputSize = _id.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled for each call, because the placeholder count follows the
        // size of the list.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : _id) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        database.beginTransaction();
        try {
            // An empty list yields id in (), which deletes nothing; an id with no row is simply
            // skipped.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Completed, non-deleted rows whose u_time lies between minTime and maxTime, both ends
     * included, newest first.
     */
    @Override
    public List<ImgDetailEntity> getCompletedBetween(long minTime, long maxTime) {
        // With minTime 1000 and maxTime 2000, rows at u_time 1000 and at 2000 are both returned.
        // If minTime is greater than maxTime, no row can match and the list is empty.
        final String _sql = "SELECT * FROM img_detail_list WHERE progress >= 100 AND u_time >= ? AND u_time <= ? and deleted != 1 ORDER BY u_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // minTime binds to 1 and maxTime to 2, matching the order of the two ? in the WHERE
        // clause.
        _statement.bindLong(_argIndex, minTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, maxTime);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
                final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
                final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
                final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
                final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
                final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
                final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
                final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
                final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
                final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
                final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
                final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
                final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
                final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
                final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
                final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
                final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
                final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
                // The list size equals the number of completed rows in the range, which
                // countCompletedBetween reports with the same filter.
                final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ImgDetailEntity _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpLine_type;
                    _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                    final String _tmpSize_type;
                    _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                    final String _tmpColor_type;
                    _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                    final long _tmpU_time;
                    _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                    final long _tmpC_time;
                    _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                    final String _tmpZipUrl;
                    _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                    final String _tmpRegionZipUrl;
                    if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                        _tmpRegionZipUrl = null;
                    } else {
                        _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                    }
                    final ArrayList<Integer> _tmpColoredNumbers;
                    _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                    final float _tmpProgress;
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final List<String> _tmpCategories;
                    _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                    final ArrayMap<String, String> _tmpAttachInfo;
                    _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                    final String _tmpThumbnail;
                    if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                        _tmpThumbnail = null;
                    } else {
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                    }
                    final ArrayList<Integer> _tmpCompleteNum;
                    _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                    final String _tmpBgMusic;
                    if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                        _tmpBgMusic = null;
                    } else {
                        _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpPhoto_url;
                    if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                        _tmpPhoto_url = null;
                    } else {
                        _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                    }
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final List<String> _tmpOperationTag;
                    _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                    final boolean _tmpDeleted;
                    _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                    final boolean _tmpLiked;
                    _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                    final String _tmpSyncState;
                    if (_cursor.isNull(_cursorIndexOfSyncState)) {
                        _tmpSyncState = null;
                    } else {
                        _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                    }
                    final String _tmpNumberFile;
                    if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                        _tmpNumberFile = null;
                    } else {
                        _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                    }
                    final String _tmpRelatedActivityId;
                    if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                        _tmpRelatedActivityId = null;
                    } else {
                        _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                    }
                    final String _tmpSource;
                    if (_cursor.isNull(_cursorIndexOfSource)) {
                        _tmpSource = null;
                    } else {
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                    }
                    final String _tmpHardLevel;
                    if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                        _tmpHardLevel = null;
                    } else {
                        _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                    }
                    final Logic _tmpLogic;
                    _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                    final Boolean _tmpHiddenLine;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                    }
                    _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                    final String _tmpAnimation;
                    if (_cursor.isNull(_cursorIndexOfAnimation)) {
                        _tmpAnimation = null;
                    } else {
                        _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                    }
                    _item = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All in-progress, non-deleted rows, newest first: the same range as getInProgressPage but
     * with no paging.
     */
    @Override
    public List<ImgDetailEntity> getInProgress() {
        // progress 0 counts as in progress here, unlike in getLatestInProgress, which needs
        // progress above 0; negative progress is left out.
        final String _sql = "SELECT * FROM img_detail_list WHERE progress < 100 and progress >= 0 and deleted != 1 ORDER BY u_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
                final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
                final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
                final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
                final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
                final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
                final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
                final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
                final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
                final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
                final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
                final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
                final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
                final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
                final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
                final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
                final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
                final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
                final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
                final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
                final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
                final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
                final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
                // With no LIMIT, the list holds every matching row, so its size grows with the
                // table.
                final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ImgDetailEntity _item;
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpLine_type;
                    _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                    final String _tmpSize_type;
                    _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                    final String _tmpColor_type;
                    _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                    final long _tmpU_time;
                    _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                    final long _tmpC_time;
                    _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                    final String _tmpZipUrl;
                    _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                    final String _tmpRegionZipUrl;
                    if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                        _tmpRegionZipUrl = null;
                    } else {
                        _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                    }
                    final ArrayList<Integer> _tmpColoredNumbers;
                    _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                    final float _tmpProgress;
                    _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                    final List<String> _tmpCategories;
                    _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                    final ArrayMap<String, String> _tmpAttachInfo;
                    _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                    final String _tmpThumbnail;
                    if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                        _tmpThumbnail = null;
                    } else {
                        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                    }
                    final ArrayList<Integer> _tmpCompleteNum;
                    _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                    final String _tmpBgMusic;
                    if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                        _tmpBgMusic = null;
                    } else {
                        _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                    }
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpPhoto_url;
                    if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                        _tmpPhoto_url = null;
                    } else {
                        _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                    }
                    final String _tmpCompeteUrl;
                    if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                        _tmpCompeteUrl = null;
                    } else {
                        _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                    }
                    final List<String> _tmpOperationTag;
                    _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                    final boolean _tmpDeleted;
                    _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                    final boolean _tmpLiked;
                    _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                    final String _tmpSyncState;
                    if (_cursor.isNull(_cursorIndexOfSyncState)) {
                        _tmpSyncState = null;
                    } else {
                        _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                    }
                    final String _tmpNumberFile;
                    if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                        _tmpNumberFile = null;
                    } else {
                        _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                    }
                    final String _tmpRelatedActivityId;
                    if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                        _tmpRelatedActivityId = null;
                    } else {
                        _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                    }
                    final String _tmpSource;
                    if (_cursor.isNull(_cursorIndexOfSource)) {
                        _tmpSource = null;
                    } else {
                        _tmpSource = _cursor.getString(_cursorIndexOfSource);
                    }
                    final String _tmpHardLevel;
                    if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                        _tmpHardLevel = null;
                    } else {
                        _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                    }
                    final Logic _tmpLogic;
                    _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                    final Boolean _tmpHiddenLine;
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                    }
                    _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                    final String _tmpAnimation;
                    if (_cursor.isNull(_cursorIndexOfAnimation)) {
                        _tmpAnimation = null;
                    } else {
                        _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                    }
                    _item = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one entity and returns the number SQLite gives the inserted row, its rowid, not the
     * entity's string id.
     */
    @Override
    public long insertAndGetId(ImgDetailEntity entity) {
        final long _result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId goes through the same bind and INSERT OR REPLACE as insertAll; on
            // Android, executeInsert gives -1 when no row was inserted.
            _result = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The id is returned only after the transaction ends. If the insert threw, the method
        // throws instead, and nothing is kept.
        return _result;
    }

    /**
     * Counts completed, non-deleted rows whose u_time is at or after minTime.
     */
    @Override
    public int countCompletedSince(long minTime) {
        // The bound is inclusive: with minTime 5000, a completed row at u_time 5000 is counted and
        // one at 4999 is not.
        final String _sql = "SELECT COUNT(0) FROM img_detail_list WHERE progress >= 100 and deleted != 1 and u_time >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, minTime);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _result;
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                } else {
                    _result = 0;
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Counts non-deleted rows with progress under 100, with no lower bound on progress.
     */
    @Override
    public int countPendingProgress() {
        // A row with progress -1 is counted here but not by countInProgressRange, which also
        // requires progress >= 0. For non-deleted rows at 50, 0 and -1, this returns 3 and
        // countInProgressRange returns 2.
        final String _sql = "SELECT COUNT(0) FROM img_detail_list WHERE progress < 100 and deleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _result;
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                } else {
                    _result = 0;
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The newest rows by u_time, up to limit, whatever their progress, skipping soft-deleted ones;
     * no transaction wraps this read.
     */
    @Override
    public List<ImgDetailEntity> getRecent(int limit) {
        final String _sql = "select * from img_detail_list  where deleted != 1 order by u_time desc LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // limit 0 gives an empty list, and a negative limit lets SQLite return every non-deleted
        // row.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
            final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
            final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
            final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
            final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
            final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
            final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
            final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
            final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
            final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
            final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
            final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
            final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
            final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
            // The list size is at most limit when limit is not negative.
            final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImgDetailEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpLine_type;
                _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                final String _tmpSize_type;
                _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                final String _tmpColor_type;
                _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                final long _tmpU_time;
                _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                final long _tmpC_time;
                _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                final String _tmpZipUrl;
                _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                final String _tmpRegionZipUrl;
                if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                    _tmpRegionZipUrl = null;
                } else {
                    _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                }
                final ArrayList<Integer> _tmpColoredNumbers;
                _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                final float _tmpProgress;
                _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                final List<String> _tmpCategories;
                _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                final ArrayMap<String, String> _tmpAttachInfo;
                _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final ArrayList<Integer> _tmpCompleteNum;
                _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                final String _tmpBgMusic;
                if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                    _tmpBgMusic = null;
                } else {
                    _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpPhoto_url;
                if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                    _tmpPhoto_url = null;
                } else {
                    _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                }
                final String _tmpCompeteUrl;
                if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                    _tmpCompeteUrl = null;
                } else {
                    _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                }
                final List<String> _tmpOperationTag;
                _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                final boolean _tmpDeleted;
                _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                final boolean _tmpLiked;
                _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                final String _tmpSyncState;
                if (_cursor.isNull(_cursorIndexOfSyncState)) {
                    _tmpSyncState = null;
                } else {
                    _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                }
                final String _tmpNumberFile;
                if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                    _tmpNumberFile = null;
                } else {
                    _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                }
                final String _tmpRelatedActivityId;
                if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                    _tmpRelatedActivityId = null;
                } else {
                    _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                }
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpHardLevel;
                if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                    _tmpHardLevel = null;
                } else {
                    _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                }
                final Logic _tmpLogic;
                _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                final Boolean _tmpHiddenLine;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                }
                // Same three-state handling of hidden_line as the other readers: NULL, 0 or
                // non-zero.
                _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                final String _tmpAnimation;
                if (_cursor.isNull(_cursorIndexOfAnimation)) {
                    _tmpAnimation = null;
                } else {
                    _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                }
                _item = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes every column of the entity over the stored row with the same id, inside a
     * transaction.
     */
    @Override
    public void update(ImgDetailEntity imgDetail) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the entity and runs the UPDATE. When no row has that id, nothing
            // changes and nothing is inserted, so a new entity must go through insertAll or
            // insertAndGetId instead.
            updateAdapter.handle(imgDetail);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The single most recently updated row that is started but not completed, or null when there
     * is none.
     */
    @Override
    public ImgDetailEntity getLatestInProgress() {
        // progress must lie strictly between 0 and 100: 0.1 and 99.9 qualify, 0 and 100 do not.
        // LIMIT 1 leaves at most one row, the one with the largest u_time.
        final String _sql = "SELECT * FROM img_detail_list WHERE progress < 100 and progress > 0 and deleted != 1 ORDER BY u_time DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved even when the result is empty, so a schema mismatch
            // throws here rather than returning null.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
            final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
            final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
            final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
            final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
            final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
            final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
            final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
            final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
            final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
            final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
            final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
            final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
            final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
            final ImgDetailEntity _result;
            // moveToFirst returns false on an empty result, and the method then returns null
            // instead of an entity.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpLine_type;
                _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                final String _tmpSize_type;
                _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                final String _tmpColor_type;
                _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                final long _tmpU_time;
                _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                final long _tmpC_time;
                _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                final String _tmpZipUrl;
                _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                final String _tmpRegionZipUrl;
                if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                    _tmpRegionZipUrl = null;
                } else {
                    _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                }
                final ArrayList<Integer> _tmpColoredNumbers;
                _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                final float _tmpProgress;
                _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                final List<String> _tmpCategories;
                _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                final ArrayMap<String, String> _tmpAttachInfo;
                _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final ArrayList<Integer> _tmpCompleteNum;
                _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                final String _tmpBgMusic;
                if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                    _tmpBgMusic = null;
                } else {
                    _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpPhoto_url;
                if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                    _tmpPhoto_url = null;
                } else {
                    _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                }
                final String _tmpCompeteUrl;
                if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                    _tmpCompeteUrl = null;
                } else {
                    _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                }
                final List<String> _tmpOperationTag;
                _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                final boolean _tmpDeleted;
                _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                final boolean _tmpLiked;
                _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                final String _tmpSyncState;
                if (_cursor.isNull(_cursorIndexOfSyncState)) {
                    _tmpSyncState = null;
                } else {
                    _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                }
                final String _tmpNumberFile;
                if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                    _tmpNumberFile = null;
                } else {
                    _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                }
                final String _tmpRelatedActivityId;
                if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                    _tmpRelatedActivityId = null;
                } else {
                    _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                }
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpHardLevel;
                if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                    _tmpHardLevel = null;
                } else {
                    _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                }
                final Logic _tmpLogic;
                _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                final Boolean _tmpHiddenLine;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                }
                _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                final String _tmpAnimation;
                if (_cursor.isNull(_cursorIndexOfAnimation)) {
                    _tmpAnimation = null;
                } else {
                    _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                }
                _result = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one row by id. It returns null both when the id is absent and when its row is
     * flagged deleted.
     */
    @Override
    public ImgDetailEntity getById(String _id) {
        // With deleted != 1, a soft-deleted row counts as missing here, while getByIds would still
        // return it.
        final String _sql = "SELECT * FROM img_detail_list WHERE ? == id and deleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id makes bindString throw before the query runs.
        _statement.bindString(_argIndex, _id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
            final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
            final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
            final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
            final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
            final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
            final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
            final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
            final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
            final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
            final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
            final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
            final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
            final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
            final ImgDetailEntity _result;
            // Only the first row of the result is mapped into the returned entity.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpLine_type;
                _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                final String _tmpSize_type;
                _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                final String _tmpColor_type;
                _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                final long _tmpU_time;
                _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                final long _tmpC_time;
                _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                final String _tmpZipUrl;
                _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                final String _tmpRegionZipUrl;
                if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                    _tmpRegionZipUrl = null;
                } else {
                    _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                }
                final ArrayList<Integer> _tmpColoredNumbers;
                _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                final float _tmpProgress;
                _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                final List<String> _tmpCategories;
                _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                final ArrayMap<String, String> _tmpAttachInfo;
                _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final ArrayList<Integer> _tmpCompleteNum;
                _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                final String _tmpBgMusic;
                if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                    _tmpBgMusic = null;
                } else {
                    _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpPhoto_url;
                if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                    _tmpPhoto_url = null;
                } else {
                    _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                }
                final String _tmpCompeteUrl;
                if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                    _tmpCompeteUrl = null;
                } else {
                    _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                }
                final List<String> _tmpOperationTag;
                _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                final boolean _tmpDeleted;
                _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                final boolean _tmpLiked;
                _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                final String _tmpSyncState;
                if (_cursor.isNull(_cursorIndexOfSyncState)) {
                    _tmpSyncState = null;
                } else {
                    _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                }
                final String _tmpNumberFile;
                if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                    _tmpNumberFile = null;
                } else {
                    _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                }
                final String _tmpRelatedActivityId;
                if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                    _tmpRelatedActivityId = null;
                } else {
                    _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                }
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpHardLevel;
                if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                    _tmpHardLevel = null;
                } else {
                    _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                }
                final Logic _tmpLogic;
                _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                final Boolean _tmpHiddenLine;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                }
                _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                final String _tmpAnimation;
                if (_cursor.isNull(_cursorIndexOfAnimation)) {
                    _tmpAnimation = null;
                } else {
                    _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                }
                _result = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every started, non-deleted row, completed ones included, with the oldest u_time first.
     */
    @Override
    public List<ImgDetailEntity> getStarted() {
        // ORDER BY u_time has no DESC, so this list runs from the oldest to the newest, the
        // reverse of the other entity lists.
        final String _sql = "SELECT * FROM img_detail_list WHERE progress > 0 and deleted != 1 ORDER BY u_time";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
            final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
            final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
            final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
            final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
            final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
            final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
            final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
            final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
            final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
            final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
            final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
            final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
            final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
            // Like getRecent and getById, this method reads without opening a transaction.
            final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImgDetailEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpLine_type;
                _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                final String _tmpSize_type;
                _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                final String _tmpColor_type;
                _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                final long _tmpU_time;
                _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                final long _tmpC_time;
                _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                final String _tmpZipUrl;
                _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                final String _tmpRegionZipUrl;
                if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                    _tmpRegionZipUrl = null;
                } else {
                    _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                }
                final ArrayList<Integer> _tmpColoredNumbers;
                _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                final float _tmpProgress;
                _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                final List<String> _tmpCategories;
                _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                final ArrayMap<String, String> _tmpAttachInfo;
                _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final ArrayList<Integer> _tmpCompleteNum;
                _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                final String _tmpBgMusic;
                if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                    _tmpBgMusic = null;
                } else {
                    _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpPhoto_url;
                if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                    _tmpPhoto_url = null;
                } else {
                    _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                }
                final String _tmpCompeteUrl;
                if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                    _tmpCompeteUrl = null;
                } else {
                    _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                }
                final List<String> _tmpOperationTag;
                _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                final boolean _tmpDeleted;
                _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                final boolean _tmpLiked;
                _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                final String _tmpSyncState;
                if (_cursor.isNull(_cursorIndexOfSyncState)) {
                    _tmpSyncState = null;
                } else {
                    _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                }
                final String _tmpNumberFile;
                if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                    _tmpNumberFile = null;
                } else {
                    _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                }
                final String _tmpRelatedActivityId;
                if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                    _tmpRelatedActivityId = null;
                } else {
                    _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                }
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpHardLevel;
                if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                    _tmpHardLevel = null;
                } else {
                    _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                }
                final Logic _tmpLogic;
                _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                final Boolean _tmpHiddenLine;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                }
                _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                final String _tmpAnimation;
                if (_cursor.isNull(_cursorIndexOfAnimation)) {
                    _tmpAnimation = null;
                } else {
                    _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                }
                _item = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the rows for the given ids with no progress filter, no deleted filter and no ORDER BY,
     * so rows come back in whatever order SQLite produces them.
     */
    @Override
    public List<ImgDetailEntity> getByIds(List<String> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM img_detail_list WHERE id in (");
        final int _inputSize = ids.size();
        // One ? per id. SQLite caps how many parameters one statement may take, which is why
        // getAll calls this in batches of 999.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Only the ids are bound, so the argument count is just the list size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // No transaction wraps this read, unlike getCompletedByIds, which also takes a list of
        // ids.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLineType = CursorUtil.getColumnIndexOrThrow(_cursor, "line_type");
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "size_type");
            final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "color_type");
            final int _cursorIndexOfUTime = CursorUtil.getColumnIndexOrThrow(_cursor, "u_time");
            final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "c_time");
            final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zipUrl");
            final int _cursorIndexOfRegionZipUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "regionZipUrl");
            final int _cursorIndexOfColoredNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "coloredNumbers");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfAttachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "attachInfo");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfCompleteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "completeNum");
            final int _cursorIndexOfBgMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMusic");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPhoto_url = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
            final int _cursorIndexOfCompeteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "compete_url");
            final int _cursorIndexOfOperationTag = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_tag");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
            final int _cursorIndexOfNumberFile = CursorUtil.getColumnIndexOrThrow(_cursor, "number_file");
            final int _cursorIndexOfRelatedActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_activity_id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfHardLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "logic");
            final int _cursorIndexOfHiddenLine = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden_line");
            final int _cursorIndexOfAnimation = CursorUtil.getColumnIndexOrThrow(_cursor, "animation");
            // An id with no row adds nothing, so the list can be shorter than ids; duplicate ids
            // do not produce duplicate entities.
            final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImgDetailEntity _item_1;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpLine_type;
                _tmpLine_type = _cursor.getString(_cursorIndexOfLineType);
                final String _tmpSize_type;
                _tmpSize_type = _cursor.getString(_cursorIndexOfSizeType);
                final String _tmpColor_type;
                _tmpColor_type = _cursor.getString(_cursorIndexOfColorType);
                final long _tmpU_time;
                _tmpU_time = _cursor.getLong(_cursorIndexOfUTime);
                final long _tmpC_time;
                _tmpC_time = _cursor.getLong(_cursorIndexOfCTime);
                final String _tmpZipUrl;
                _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
                final String _tmpRegionZipUrl;
                if (_cursor.isNull(_cursorIndexOfRegionZipUrl)) {
                    _tmpRegionZipUrl = null;
                } else {
                    _tmpRegionZipUrl = _cursor.getString(_cursorIndexOfRegionZipUrl);
                }
                final ArrayList<Integer> _tmpColoredNumbers;
                _tmpColoredNumbers = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfColoredNumbers));
                final float _tmpProgress;
                _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                final List<String> _tmpCategories;
                _tmpCategories = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfCategories));
                final ArrayMap<String, String> _tmpAttachInfo;
                _tmpAttachInfo = JsonUtils.jsonToMap(_cursor.getString(_cursorIndexOfAttachInfo));
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                final ArrayList<Integer> _tmpCompleteNum;
                _tmpCompleteNum = JsonUtils.jsonToIntList(_cursor.getString(_cursorIndexOfCompleteNum));
                final String _tmpBgMusic;
                if (_cursor.isNull(_cursorIndexOfBgMusic)) {
                    _tmpBgMusic = null;
                } else {
                    _tmpBgMusic = _cursor.getString(_cursorIndexOfBgMusic);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final String _tmpPhoto_url;
                if (_cursor.isNull(_cursorIndexOfPhoto_url)) {
                    _tmpPhoto_url = null;
                } else {
                    _tmpPhoto_url = _cursor.getString(_cursorIndexOfPhoto_url);
                }
                final String _tmpCompeteUrl;
                if (_cursor.isNull(_cursorIndexOfCompeteUrl)) {
                    _tmpCompeteUrl = null;
                } else {
                    _tmpCompeteUrl = _cursor.getString(_cursorIndexOfCompeteUrl);
                }
                final List<String> _tmpOperationTag;
                _tmpOperationTag = JsonUtils.jsonToStringList(_cursor.getString(_cursorIndexOfOperationTag));
                final boolean _tmpDeleted;
                _tmpDeleted = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfDeleted));
                final boolean _tmpLiked;
                _tmpLiked = JsonUtils.intToBool(_cursor.getInt(_cursorIndexOfLiked));
                final String _tmpSyncState;
                if (_cursor.isNull(_cursorIndexOfSyncState)) {
                    _tmpSyncState = null;
                } else {
                    _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
                }
                final String _tmpNumberFile;
                if (_cursor.isNull(_cursorIndexOfNumberFile)) {
                    _tmpNumberFile = null;
                } else {
                    _tmpNumberFile = _cursor.getString(_cursorIndexOfNumberFile);
                }
                final String _tmpRelatedActivityId;
                if (_cursor.isNull(_cursorIndexOfRelatedActivityId)) {
                    _tmpRelatedActivityId = null;
                } else {
                    _tmpRelatedActivityId = _cursor.getString(_cursorIndexOfRelatedActivityId);
                }
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpHardLevel;
                if (_cursor.isNull(_cursorIndexOfHardLevel)) {
                    _tmpHardLevel = null;
                } else {
                    _tmpHardLevel = _cursor.getString(_cursorIndexOfHardLevel);
                }
                final Logic _tmpLogic;
                _tmpLogic = JsonUtils.jsonToLogic(_cursor.getString(_cursorIndexOfLogic));
                final Boolean _tmpHiddenLine;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfHiddenLine)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfHiddenLine);
                }
                _tmpHiddenLine = _tmp == null ? null : _tmp != 0;
                final String _tmpAnimation;
                if (_cursor.isNull(_cursorIndexOfAnimation)) {
                    _tmpAnimation = null;
                } else {
                    _tmpAnimation = _cursor.getString(_cursorIndexOfAnimation);
                }
                _item_1 = new ImgDetailEntity(_tmpId, _tmpLine_type, _tmpSize_type, _tmpColor_type, _tmpU_time, _tmpC_time, _tmpZipUrl, _tmpRegionZipUrl, _tmpColoredNumbers, _tmpProgress, _tmpCategories, _tmpAttachInfo, _tmpThumbnail, _tmpCompleteNum, _tmpBgMusic, _tmpTitle, _tmpDescription, _tmpPhoto_url, _tmpCompeteUrl, _tmpOperationTag, _tmpDeleted, _tmpLiked, _tmpSyncState, _tmpNumberFile, _tmpRelatedActivityId, _tmpSource, _tmpHardLevel, _tmpLogic, _tmpHiddenLine, _tmpAnimation);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts completed, non-deleted rows with u_time between minTime and maxTime, both ends
     * included.
     */
    @Override
    public int countCompletedBetween(long minTime, long maxTime) {
        // The filter is the same as in getCompletedBetween, so for the same range this count
        // equals the size of that list when no write happens in between.
        final String _sql = "SELECT COUNT(0) FROM img_detail_list WHERE progress >= 100 and deleted != 1 and u_time >= ? and u_time <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, minTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, maxTime);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _result;
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                } else {
                    _result = 0;
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes only those listed ids whose row is flagged deleted; a listed row with deleted 0
     * stays in the table.
     */
    @Override
    public void deleteDeletedByIds(List<String> _id) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For ids [a, b] the SQL reads DELETE FROM img_detail_list WHERE deleted == '1' and id in
        // (?,?), with a at 1 and b at 2.
        _stringBuilder.append("DELETE FROM img_detail_list WHERE deleted == '1' and id in (");
        final int _inputSize = _id.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : _id) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Only the execution is inside the transaction, and it commits as one unit; an empty list
        // matches nothing.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Counts non-deleted rows with progress from 0 up to just below 100, the same range as
     * getInProgress.
     */
    @Override
    public int countInProgressRange() {
        // For non-deleted rows at progress 0, 50, 100 and -1, this returns 2.
        final String _sql = "SELECT COUNT(0) FROM img_detail_list WHERE progress < 100 and progress >= 0 and deleted != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final int _result;
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                } else {
                    _result = 0;
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Every row, rows flagged deleted included: the ids are read first and the rows then loaded
     * by getByIds, which applies no filter.
     */
    @Override
    public List<ImgDetailEntity> getAll() {
        // The ids are collected first with a plain query, and its cursor is closed before any
        // batch query runs.
        final List<String> ids = new ArrayList<String>();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM img_detail_list", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            while (_cursor.moveToNext()) {
                ids.add(_cursor.getString(0));
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        // Sized for every id up front. The batches append in turn, so the rows stay grouped by
        // batch, though the order inside each batch is unspecified.
        final List<ImgDetailEntity> _result = new ArrayList<ImgDetailEntity>(ids.size());
        // SQLite builds before 3.32.0 allow at most 999 bound parameters per statement, so the
        // ids are loaded in batches of that size.
        for (int _from = 0; _from < ids.size(); _from += 999) {
            // For 2500 ids the batches are [0, 999), [999, 1998) and [1998, 2500); Math.min keeps
            // the last batch from running past the end. No transaction spans the id read and the
            // batches, so a row deleted in between is just missing.
            _result.addAll(getByIds(ids.subList(_from, Math.min(_from + 999, ids.size()))));
        }
        return _result;
    }

    /** Removes the entity's row by its id with the shared single-row delete. */
    @Override
    public void delete(ImgDetailEntity entity) {
        // The check runs before the shared statement is acquired, so misuse throws without taking
        // it.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        // Only the entity's id is used, and its other fields are ignored. If no row has that id,
        // nothing is deleted.
        _stmt.bindString(1, entity.getId());
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The shared statement is released in the same finally, after endTransaction, so it
            // goes back whether or not the delete succeeded.
            deleteByIdStatement.release(_stmt);
        }
    }
}
