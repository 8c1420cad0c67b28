/*
 * Stores and reads per-image event records in the img_event table through Room, providing the
 * GalleryDao operations. The constructor builds two statement binders that share one layout of
 * sixteen columns, with each nullable Boolean flag written as 1, 0 or NULL. getById reverses that
 * mapping when it reads a row back into an ImageEventEntity. insert and update run their binder
 * inside a blocking transaction on the caller's thread, while countById runs its query through
 * Room's coroutine executor and resumes the given continuation. Every query statement is acquired
 * from Room's pool and released in a finally block once its cursor is closed.
 */
package app.imagedb;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.bussiness.common.db.ImageEventEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ImageEventDao implements GalleryDao {

    /**
     * Room database that every query, transaction and shared statement in this class runs against.
     */
    private final RoomDatabase database;

    /**
     * Binds one entity into the INSERT OR REPLACE statement; as a shared statement it is compiled
     * once and reused across calls.
     */
    private final EntityInsertionAdapter<ImageEventEntity> insertAdapter;

    /**
     * Binds one entity into the UPDATE statement keyed on imgId; used only by update.
     */
    private final EntityDeletionOrUpdateAdapter<ImageEventEntity> updateAdapter;

    /**
     * Shared DELETE statement that removes every row of img_event, with no condition.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapters and the shared statement; no SQL runs here, and each statement is
     * compiled when first acquired.
     */
    public ImageEventDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ImageEventEntity>(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, ImageEventEntity entity) {
                // Parameter 1 is imgId, bound without a null check, so entities must carry a
                // non-null id. Positions 1 to 16 follow the column list in createQuery and must
                // stay in the same order.
                statement.bindString(1, entity.getImgId());
                // Nullable Integer values become NULL in the column rather than 0, so an unset
                // value stays distinct from zero.
                if (entity.getCost_time() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getCost_time());
                }
                if (entity.getCost_hint() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getCost_hint());
                }
                // Each nullable Boolean flag is first mapped to an Integer: true becomes 1, false
                // becomes 0, and null stays null and is bound as NULL. This gives three distinct
                // stored states per flag.
                final Integer _tmp;
                if (entity.getFirst_clk_color() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getFirst_clk_color() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                final Integer _tmp_1;
                if (entity.getFirst_enter_color() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = entity.getFirst_enter_color() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_1);
                }
                final Integer _tmp_2;
                if (entity.getFirst_enter_complete() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getFirst_enter_complete() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2);
                }
                final Integer _tmp_3;
                if (entity.getFirst_enter_preview() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = entity.getFirst_enter_preview() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_3);
                }
                // The text columns tag, category and source_pic_id are bound as NULL when absent,
                // in the same way as the numeric ones.
                if (entity.getTag() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTag());
                }
                final Integer _tmp_4;
                if (entity.getFirst_download() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = entity.getFirst_download() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_4);
                }
                final Integer _tmp_5;
                if (entity.getFirst_download_video() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = entity.getFirst_download_video() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_5);
                }
                final Integer _tmp_6;
                if (entity.getFirst_share() == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = entity.getFirst_share() ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_6);
                }
                final Integer _tmp_7;
                if (entity.getFirst_share_video() == null) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = entity.getFirst_share_video() ? 1 : 0;
                }
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_7);
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getCategory());
                }
                final Integer _tmp_8;
                if (entity.getFirst_pic_start() == null) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = entity.getFirst_pic_start() ? 1 : 0;
                }
                if (_tmp_8 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp_8);
                }
                final Integer _tmp_9;
                if (entity.getFirst_pic_end() == null) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = entity.getFirst_pic_end() ? 1 : 0;
                }
                if (_tmp_9 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_9);
                }
                if (entity.getSource_pic_id() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getSource_pic_id());
                }
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means a row that clashes with an existing one on a uniqueness
                // constraint is deleted and replaced in full. Columns left null in the entity
                // therefore overwrite stored values with NULL.
                return "INSERT OR REPLACE INTO `img_event` (`imgId`,`cost_time`,`cost_hint`,`first_clk_color`,`first_enter_color`,`first_enter_complete`,`first_enter_preview`,`tag`,`first_download`,`first_download_video`,`first_share`,`first_share_video`,`category`,`first_pic_start`,`first_pic_end`,`source_pic_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Update binder: it writes the same sixteen values as the insert binder and then adds the
        // key for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ImageEventEntity>(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, ImageEventEntity entity) {
                // Parameters 1 to 16 repeat the insert binding exactly. Any change to one binder
                // must be mirrored in the other and in the column reads in getById.
                statement.bindString(1, entity.getImgId());
                if (entity.getCost_time() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getCost_time());
                }
                if (entity.getCost_hint() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getCost_hint());
                }
                final Integer _tmp;
                if (entity.getFirst_clk_color() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getFirst_clk_color() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                final Integer _tmp_1;
                if (entity.getFirst_enter_color() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = entity.getFirst_enter_color() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_1);
                }
                final Integer _tmp_2;
                if (entity.getFirst_enter_complete() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getFirst_enter_complete() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2);
                }
                final Integer _tmp_3;
                if (entity.getFirst_enter_preview() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = entity.getFirst_enter_preview() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_3);
                }
                if (entity.getTag() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTag());
                }
                final Integer _tmp_4;
                if (entity.getFirst_download() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = entity.getFirst_download() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_4);
                }
                final Integer _tmp_5;
                if (entity.getFirst_download_video() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = entity.getFirst_download_video() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_5);
                }
                final Integer _tmp_6;
                if (entity.getFirst_share() == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = entity.getFirst_share() ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_6);
                }
                final Integer _tmp_7;
                if (entity.getFirst_share_video() == null) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = entity.getFirst_share_video() ? 1 : 0;
                }
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_7);
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getCategory());
                }
                final Integer _tmp_8;
                if (entity.getFirst_pic_start() == null) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = entity.getFirst_pic_start() ? 1 : 0;
                }
                if (_tmp_8 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp_8);
                }
                final Integer _tmp_9;
                if (entity.getFirst_pic_end() == null) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = entity.getFirst_pic_end() ? 1 : 0;
                }
                if (_tmp_9 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, _tmp_9);
                }
                if (entity.getSource_pic_id() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getSource_pic_id());
                }
                // Parameter 17 is the WHERE key. It uses the same imgId as parameter 1, so an
                // update never moves a row to a different id, and an entity whose id matches no
                // row changes nothing.
                statement.bindString(17, entity.getImgId());
            }

            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and undo its changes
                // instead of replacing rows. Every column is overwritten, including with NULL when
                // the entity holds null.
                return "UPDATE OR ABORT `img_event` SET `imgId` = ?,`cost_time` = ?,`cost_hint` = ?,`first_clk_color` = ?,`first_enter_color` = ?,`first_enter_complete` = ?,`first_enter_preview` = ?,`tag` = ?,`first_download` = ?,`first_download_video` = ?,`first_share` = ?,`first_share_video` = ?,`category` = ?,`first_pic_start` = ?,`first_pic_end` = ?,`source_pic_id` = ? WHERE `imgId` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so executing this empties the whole table.
                final String _query = "DELETE FROM img_event";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because the Boolean flags are converted inline in the binders and in
     * getById, so this DAO relies on no TypeConverter classes.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Coroutine counterpart of a count lookup. The id is bound now, on the caller's thread, and
     * the query runs later inside CoroutinesRoom.execute, which delivers the count through the
     * continuation. The returned Object is either the result or Kotlin's suspension marker,
     * following the calling convention for suspend functions.
     */
    @Override
    public Object countById(final String id,
                                      Continuation<? super Integer> continuation) {
        final String _sql = "SELECT COUNT(*) FROM img_event WHERE imgId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        // Lets cancellation of the calling coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument means the Callable is not wrapped in a transaction.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    final Integer _result;
                    // COUNT(*) always yields one row, so the fallback of 0 only guards against an
                    // empty cursor.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing returns the statement to Room's shared pool. It must come only
                    // after the cursor is closed and after the Callable has run, because the
                    // statement was bound before execution.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public int getCount() {
        // Blocking count of all rows. It runs on the calling thread without a transaction or
        // cancellation signal and, unlike getById, without the suspending-transaction check.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM img_event", 0);
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Delegates to the interface's default implementation.
    @Override
    public Object existsById(final String id,
                                       Continuation<? super Boolean> continuation) {
        return GalleryDao.ImageEventDefaults.existsById(ImageEventDao.this, id, continuation);
    }

    @Override
    public ImageEventEntity getById(final String id) {
        // In SQLite, == is an alternative spelling of =, so this is a plain equality match on
        // imgId.
        final String _sql = "SELECT * FROM img_event WHERE ? == imgId";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it throws if it is.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // SELECT * gives no fixed column order, so each index is looked up by name. A missing
            // column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
            final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cost_time");
            final int _cursorIndexOfCostHint = CursorUtil.getColumnIndexOrThrow(_cursor, "cost_hint");
            final int _cursorIndexOfFirstClkColor = CursorUtil.getColumnIndexOrThrow(_cursor, "first_clk_color");
            final int _cursorIndexOfFirstEnterColor = CursorUtil.getColumnIndexOrThrow(_cursor, "first_enter_color");
            final int _cursorIndexOfFirstEnterComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "first_enter_complete");
            final int _cursorIndexOfFirstEnterPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "first_enter_preview");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfFirstDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "first_download");
            final int _cursorIndexOfFirstDownloadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "first_download_video");
            final int _cursorIndexOfFirstShare = CursorUtil.getColumnIndexOrThrow(_cursor, "first_share");
            final int _cursorIndexOfFirstShareVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "first_share_video");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfFirstPicStart = CursorUtil.getColumnIndexOrThrow(_cursor, "first_pic_start");
            final int _cursorIndexOfFirstPicEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "first_pic_end");
            final int _cursorIndexOfSourcePicId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_pic_id");
            final ImageEventEntity _result;
            // Only the first row is mapped, and the method returns null when no row matches.
            if (_cursor.moveToFirst()) {
                final String _tmpImgId;
                // imgId is read without an isNull check, unlike every other column.
                _tmpImgId = _cursor.getString(_cursorIndexOfImgId);
                final Integer _tmpCost_time;
                // isNull is checked first so that a NULL count comes back as null rather than as a
                // number.
                if (_cursor.isNull(_cursorIndexOfCostTime)) {
                    _tmpCost_time = null;
                } else {
                    _tmpCost_time = _cursor.getInt(_cursorIndexOfCostTime);
                }
                final Integer _tmpCost_hint;
                if (_cursor.isNull(_cursorIndexOfCostHint)) {
                    _tmpCost_hint = null;
                } else {
                    _tmpCost_hint = _cursor.getInt(_cursorIndexOfCostHint);
                }
                // Flags reverse the binder mapping: NULL gives null, 0 gives false, and any other
                // integer gives true, so a stored 2 reads back as true.
                final Boolean _tmpFirst_clk_color;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfFirstClkColor)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfFirstClkColor);
                }
                if (_tmp == null) {
                    _tmpFirst_clk_color = null;
                } else {
                    _tmpFirst_clk_color = _tmp != 0;
                }
                final Boolean _tmpFirst_enter_color;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFirstEnterColor)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFirstEnterColor);
                }
                if (_tmp_1 == null) {
                    _tmpFirst_enter_color = null;
                } else {
                    _tmpFirst_enter_color = _tmp_1 != 0;
                }
                final Boolean _tmpFirst_enter_complete;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFirstEnterComplete)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfFirstEnterComplete);
                }
                if (_tmp_2 == null) {
                    _tmpFirst_enter_complete = null;
                } else {
                    _tmpFirst_enter_complete = _tmp_2 != 0;
                }
                final Boolean _tmpFirst_enter_preview;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFirstEnterPreview)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfFirstEnterPreview);
                }
                if (_tmp_3 == null) {
                    _tmpFirst_enter_preview = null;
                } else {
                    _tmpFirst_enter_preview = _tmp_3 != 0;
                }
                // Text columns follow the same rule, so NULL comes back as null and not as an
                // empty string.
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final Boolean _tmpFirst_download;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfFirstDownload)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfFirstDownload);
                }
                if (_tmp_4 == null) {
                    _tmpFirst_download = null;
                } else {
                    _tmpFirst_download = _tmp_4 != 0;
                }
                final Boolean _tmpFirst_download_video;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfFirstDownloadVideo)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfFirstDownloadVideo);
                }
                if (_tmp_5 == null) {
                    _tmpFirst_download_video = null;
                } else {
                    _tmpFirst_download_video = _tmp_5 != 0;
                }
                final Boolean _tmpFirst_share;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfFirstShare)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfFirstShare);
                }
                if (_tmp_6 == null) {
                    _tmpFirst_share = null;
                } else {
                    _tmpFirst_share = _tmp_6 != 0;
                }
                final Boolean _tmpFirst_share_video;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfFirstShareVideo)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfFirstShareVideo);
                }
                if (_tmp_7 == null) {
                    _tmpFirst_share_video = null;
                } else {
                    _tmpFirst_share_video = _tmp_7 != 0;
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final Boolean _tmpFirst_pic_start;
                final Integer _tmp_8;
                if (_cursor.isNull(_cursorIndexOfFirstPicStart)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getInt(_cursorIndexOfFirstPicStart);
                }
                if (_tmp_8 == null) {
                    _tmpFirst_pic_start = null;
                } else {
                    _tmpFirst_pic_start = _tmp_8 != 0;
                }
                final Boolean _tmpFirst_pic_end;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfFirstPicEnd)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getInt(_cursorIndexOfFirstPicEnd);
                }
                if (_tmp_9 == null) {
                    _tmpFirst_pic_end = null;
                } else {
                    _tmpFirst_pic_end = _tmp_9 != 0;
                }
                final String _tmpSource_pic_id;
                if (_cursor.isNull(_cursorIndexOfSourcePicId)) {
                    _tmpSource_pic_id = null;
                } else {
                    _tmpSource_pic_id = _cursor.getString(_cursorIndexOfSourcePicId);
                }
                // Arguments follow the table's column order. Many arguments share the Boolean
                // type, so swapping two of them here would compile but silently mis-map the
                // values.
                _result = new ImageEventEntity(_tmpImgId, _tmpCost_time, _tmpCost_hint, _tmpFirst_clk_color, _tmpFirst_enter_color, _tmpFirst_enter_complete, _tmpFirst_enter_preview, _tmpTag, _tmpFirst_download, _tmpFirst_download_video, _tmpFirst_share, _tmpFirst_share_video, _tmpCategory, _tmpFirst_pic_start, _tmpFirst_pic_end, _tmpSource_pic_id);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(ImageEventEntity entity) {
        // Blocking insert-or-replace of one entity, wrapped in a transaction so a failure during
        // binding or execution leaves the table unchanged.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(entity);
            // Without this mark, endTransaction rolls back. When insert throws, this line is
            // skipped and the finally block ends the transaction without committing.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(ImageEventEntity entity) {
        // Same transaction pattern as insert, applied to the UPDATE binder.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE for this one entity. The count of matched rows it reports is
            // discarded, so a missing row passes without error.
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

}
