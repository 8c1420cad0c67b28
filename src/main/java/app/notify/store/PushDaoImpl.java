/*
 * Maps PushEntity and NotificationContentEntity objects to and from the push and push_content
 * SQLite tables using Room's statement and cursor helpers. The constructor builds reusable
 * insertion and deletion adapters and a shared delete statement, all bound to the one RoomDatabase
 * passed in. Every write method opens a transaction, runs one of these, marks it successful and
 * ends it in finally, so a throw rolls the write back. Every read method acquires a pooled
 * RoomSQLiteQuery, binds any argument, copies the cursor column by column into new entity objects,
 * and closes the cursor and releases the query in finally. The contents and extension fields
 * travel as text through ContentsConverter and ExtensionConverter in both directions.
 */
package app.notify.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.push.local.data.db.NotificationContentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushDaoImpl implements PushDao {
    // The database every adapter, statement and query in this class runs against; it supplies the
    // transactions and the cursor queries.
    private final RoomDatabase __db;

    // Writes a PushEntity with INSERT OR REPLACE; insert uses it for one row and takes back the
    // new row id, insertAll uses it for a whole list.
    private final EntityInsertionAdapter<PushEntity> __insertionAdapterOfPushEntity;

    // Writes NotificationContentEntity rows for insertContents, also with INSERT OR REPLACE.
    private final EntityInsertionAdapter<NotificationContentEntity> __insertionAdapterOfNotificationContentEntity;

    // Deletes one push row matched by id only; backs delete.
    private final EntityDeletionOrUpdateAdapter<PushEntity> __deletionAdapterOfPushEntity;

    private final EntityDeletionOrUpdateAdapter<NotificationContentEntity> __deletionAdapterOfNotificationContentEntity;

    // One DELETE for push_content reused across deleteContentById calls; each call acquires it and
    // must hand it back with release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteContentById;

    // No SQL runs while constructing; the adapters and the statement only carry their query text
    // until a method below uses them.
    public PushDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter supplies the SQL text and a bind method; the base class compiles
        // that SQL against __db, binds each entity through bind and executes it.
        this.__insertionAdapterOfPushEntity = new EntityInsertionAdapter<PushEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into SQL NULL while any other id is written as
                // given, so a PushEntity with id 0 lets SQLite supply the key when id is the
                // integer primary key. OR REPLACE means a row that clashes with an existing one on
                // a unique key, such as the same nonzero id, removes the old row and writes the
                // new one in its place. Example: id 0 inserts a fresh row, id 7 overwrites the
                // stored row 7 completely.
                return "INSERT OR REPLACE INTO `push` (`id`,`createTime`,`pushTime`,`randomDelayInterval`,`eventId`,`repeatCount`,`repeatTime`,`status`,`contents`,`extension`,`disturbType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final PushEntity value) {
                // Parameter numbers follow the column list in createQuery, 1 for id through 11 for
                // disturbType; moving a column in the SQL means renumbering every bind below.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getCreateTime());
                statement.bindLong(3, value.getPushTime());
                statement.bindLong(4, value.getRandomDelayInterval());
                // bindString on Android rejects a null value, so each nullable string is checked
                // first and written as SQL NULL instead.
                if (value.getEventId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEventId());
                }
                statement.bindLong(6, value.getRepeatCount());
                statement.bindLong(7, value.getRepeatTime());
                statement.bindLong(8, value.getStatus());
                // The contents value is stored as one text column: whatever string
                // ContentsConverter.encode returns is written, and a null result becomes SQL NULL.
                // Reading it back relies on ContentsConverter.decode accepting the same format.
                final String _tmp = ContentsConverter.encode(value.getContents());
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp);
                }
                // Same pattern for the extension field through ExtensionConverter; its encode and
                // decode must stay in step or a row reads back differently from how it was
                // written.
                final String _tmp_1 = ExtensionConverter.encode(value.getExtension());
                if (_tmp_1 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_1);
                }
                // Last parameter; the eleven placeholders in createQuery must match the highest
                // index bound here.
                statement.bindLong(11, value.getDisturbType());
            }
        };
        this.__insertionAdapterOfNotificationContentEntity = new EntityInsertionAdapter<NotificationContentEntity>(__db) {
            @Override
            public String createQuery() {
                // Twenty-six columns, bound in exactly this order by bind below. There is no
                // nullif here, so contentId is stored as given, NULL included. With OR REPLACE, if
                // contentId is a unique key, a second insert with the same contentId replaces the
                // earlier row wholesale, so any field the new object leaves null is null in the
                // table afterwards.
                return "INSERT OR REPLACE INTO `push_content` (`contentId`,`title`,`content`,`largeIconRes`,`largeIconResName`,`largeIconFilePath`,`contentImageRes`,`contentImageResName`,`contentImageFilePath`,`sound`,`vibration`,`bgColor`,`btnBgColor`,`btnContent`,`bgImageRes`,`bgImageResName`,`bgImageFilePath`,`largeTitle`,`largeContent`,`leftBtnText`,`rightBtnText`,`styleTemplate`,`smallContentColor`,`largeTitleColor`,`largeContentColor`,`largeBtnTextColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final NotificationContentEntity value) {
                // The key column: a null contentId is stored as SQL NULL, which a later lookup
                // with contentId = ? can never match.
                if (value.getContentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getContentId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContent());
                }
                // Int fields are bound with bindLong and need no null check; the same holds for
                // contentImageRes at 7, vibration at 11, bgImageRes at 15 and styleTemplate at 22,
                // so these five columns always hold a number.
                statement.bindLong(4, value.getLargeIconRes());
                if (value.getLargeIconResName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLargeIconResName());
                }
                if (value.getLargeIconFilePath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getLargeIconFilePath());
                }
                statement.bindLong(7, value.getContentImageRes());
                if (value.getContentImageResName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getContentImageResName());
                }
                if (value.getContentImageFilePath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getContentImageFilePath());
                }
                if (value.getSound() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getSound());
                }
                statement.bindLong(11, value.getVibration());
                if (value.getBgColor() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getBgColor());
                }
                if (value.getBtnBgColor() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getBtnBgColor());
                }
                if (value.getBtnContent() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getBtnContent());
                }
                statement.bindLong(15, value.getBgImageRes());
                if (value.getBgImageResName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getBgImageResName());
                }
                if (value.getBgImageFilePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getBgImageFilePath());
                }
                if (value.getLargeTitle() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getLargeTitle());
                }
                if (value.getLargeContent() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getLargeContent());
                }
                if (value.getLeftBtnText() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getLeftBtnText());
                }
                if (value.getRightBtnText() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getRightBtnText());
                }
                statement.bindLong(22, value.getStyleTemplate());
                if (value.getSmallContentColor() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getSmallContentColor());
                }
                if (value.getLargeTitleColor() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getLargeTitleColor());
                }
                if (value.getLargeContentColor() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getLargeContentColor());
                }
                if (value.getLargeBtnTextColor() == null) {
                    statement.bindNull(26);
                } else {
                    // The twenty-sixth and last parameter, matching the twenty-six placeholders in
                    // createQuery.
                    statement.bindString(26, value.getLargeBtnTextColor());
                }
            }
        };
        // Built like the insertion adapters but running DELETE; handle executes it once for the
        // entity it is given.
        this.__deletionAdapterOfPushEntity = new EntityDeletionOrUpdateAdapter<PushEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the id locates the row, so the other fields of the passed entity may differ
                // from what is stored and the row is still deleted.
                return "DELETE FROM `push` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final PushEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__deletionAdapterOfNotificationContentEntity = new EntityDeletionOrUpdateAdapter<NotificationContentEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `push_content` WHERE `contentId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final NotificationContentEntity value) {
                if (value.getContentId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getContentId());
                }
            }
        };
        // The query text is compiled on first acquire and reused afterwards, which is why
        // deleteContentById releases it in finally.
        this.__preparedStmtOfDeleteContentById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM push_content WHERE contentId = ?";
                return _query;
            }
        };
    }

    // Always returns the same immutable empty list, so a caller that tries to add to it gets an
    // UnsupportedOperationException.
    public static List<Class<?>> getDependencies() {
        return Collections.<Class<?>>emptyList();
    }

    @Override
    public List<PushEntity> getRepeatingPushes() {
        // Keeps pushes whose repeatCount is anything but 0 and whose status is anything but 1, so
        // rows with repeatCount -1, which getInfiniteRepeating selects, are included too. Example:
        // (repeatCount 3, status 0) and (-1, 2) are returned; (0, 0) and (5, 1) are not. A row
        // with NULL in either column is also left out, because comparing NULL with != gives NULL,
        // not true.
        final String _sql = "SELECT * FROM push WHERE (repeatCount != 0) and status != 1";
        // Takes a query object from Room's pool sized for zero arguments; it has to be released
        // after use, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's guard against running this blocking call inside a suspending transaction; it
        // throws before any cursor is opened.
        __db.assertNotSuspendingTransaction();
        // false means the cursor is used as returned rather than copied into memory first, and
        // null means no cancellation signal, so the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, so the column order of
            // SELECT * does not matter; a missing column throws IllegalArgumentException here and
            // no list is returned.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfRandomDelayInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "randomDelayInterval");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfDisturbType = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbType");
            // Sized to the row count up front so the list does not grow while filling; zero rows
            // give an empty list, never null.
            final List<PushEntity> _result = new ArrayList<PushEntity>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop ends after the last; each pass builds a new PushEntity from the current row
            // only.
            while (_cursor.moveToNext()) {
                final PushEntity _item;
                _item = new PushEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpCreateTime;
                // createTime, pushTime, randomDelayInterval and repeatTime are read as long and
                // keep their full 64-bit range; id, repeatCount, status and disturbType are read
                // as int.
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpPushTime;
                _tmpPushTime = _cursor.getLong(_cursorIndexOfPushTime);
                _item.setPushTime(_tmpPushTime);
                final long _tmpRandomDelayInterval;
                _tmpRandomDelayInterval = _cursor.getLong(_cursorIndexOfRandomDelayInterval);
                _item.setRandomDelayInterval(_tmpRandomDelayInterval);
                final String _tmpEventId;
                // eventId is tested with isNull first so a SQL NULL stays a Java null instead of
                // depending on what getString returns for NULL.
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final int _tmpRepeatCount;
                _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
                _item.setRepeatCount(_tmpRepeatCount);
                final long _tmpRepeatTime;
                _tmpRepeatTime = _cursor.getLong(_cursorIndexOfRepeatTime);
                _item.setRepeatTime(_tmpRepeatTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfContents)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfContents);
                }
                // Turns the stored text back into the contents value; decode is called with null
                // whenever the column is NULL.
                _item.setContents(ContentsConverter.decode(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfExtension);
                }
                // Extension gets the same treatment as contents, with null passed to decode for a
                // NULL column.
                _item.setExtension(ExtensionConverter.decode(_tmp_1));
                final int _tmpDisturbType;
                _tmpDisturbType = _cursor.getInt(_cursorIndexOfDisturbType);
                _item.setDisturbType(_tmpDisturbType);
                // Entities are appended in cursor order, and with no ORDER BY in the query that
                // order is not fixed.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(final PushEntity push) {
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction; if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls back before the
        // exception propagates to the caller.
        __db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the written row; PushDaoHelper passes this
            // value on to its callers.
            final long _result = __insertionAdapterOfPushEntity.insertAndReturnId(push);
            // Must come before endTransaction; without it the insert would be rolled back even
            // though nothing threw.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertContents(final List<NotificationContentEntity> contents) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction: if any row fails, none of the list is kept,
            // while an empty list inserts nothing and still commits.
            __insertionAdapterOfNotificationContentEntity.insert(contents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteContentById(final String contentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContentById.acquire();
        // The shared statement is taken and bound before the transaction begins; a null contentId
        // is bound as SQL NULL, and since contentId = NULL is never true, nothing is deleted in
        // that case.
        if (contentId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, contentId);
        }
        __db.beginTransaction();
        try {
            // Removes the matching push_content rows; the count it returns is not used, so
            // deleting an unknown id passes silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The transaction ends first and only then is the statement handed back, and this runs
            // even after a throw, so the shared copy is free for the next call.
            __preparedStmtOfDeleteContentById.release(_stmt);
        }
    }

    @Override
    public void insertAll(final List<PushEntity> push) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity goes through the same INSERT OR REPLACE as insert, in list order, inside
            // one transaction; unlike insert, no row ids come back, so keys SQLite assigns for
            // entities with id 0 are not reported here.
            __insertionAdapterOfPushEntity.insert(push);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PushEntity findByEventId(final String eventId) {
        // Matches eventId exactly; with no ORDER BY, if several rows share an eventId, which one
        // comes first is not defined, and only that one is returned.
        final String _sql = "SELECT * FROM push WHERE eventId = ?";
        // Sized for one argument, which is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null eventId is bound as NULL; eventId = NULL is never true in SQL, so the result is
        // then null even when rows hold NULL in eventId.
        if (eventId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, eventId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfRandomDelayInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "randomDelayInterval");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfDisturbType = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbType");
            final PushEntity _result;
            // moveToFirst is false for an empty result, which leads to the null return below;
            // otherwise only the first row is mapped and any others are ignored.
            if (_cursor.moveToFirst()) {
                _result = new PushEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final long _tmpPushTime;
                _tmpPushTime = _cursor.getLong(_cursorIndexOfPushTime);
                _result.setPushTime(_tmpPushTime);
                final long _tmpRandomDelayInterval;
                _tmpRandomDelayInterval = _cursor.getLong(_cursorIndexOfRandomDelayInterval);
                _result.setRandomDelayInterval(_tmpRandomDelayInterval);
                final String _tmpEventId;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                }
                _result.setEventId(_tmpEventId);
                final int _tmpRepeatCount;
                _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
                _result.setRepeatCount(_tmpRepeatCount);
                final long _tmpRepeatTime;
                _tmpRepeatTime = _cursor.getLong(_cursorIndexOfRepeatTime);
                _result.setRepeatTime(_tmpRepeatTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfContents)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfContents);
                }
                _result.setContents(ContentsConverter.decode(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfExtension);
                }
                _result.setExtension(ExtensionConverter.decode(_tmp_1));
                final int _tmpDisturbType;
                _tmpDisturbType = _cursor.getInt(_cursorIndexOfDisturbType);
                _result.setDisturbType(_tmpDisturbType);
            } else {
                _result = null;
            }
            // Either the mapped first row or null; in both cases the finally block closes the
            // cursor and releases the query afterwards.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public NotificationContentEntity getContentById(final String contentId) {
        // Looks up one push_content row by contentId, with the same null binding and first-row
        // rule as findByEventId.
        final String _sql = "SELECT * FROM push_content WHERE contentId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (contentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, contentId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // All twenty-six positions are resolved before reading; they must match the columns
            // the content insertion adapter writes, or the missing name throws here.
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfLargeIconRes = CursorUtil.getColumnIndexOrThrow(_cursor, "largeIconRes");
            final int _cursorIndexOfLargeIconResName = CursorUtil.getColumnIndexOrThrow(_cursor, "largeIconResName");
            final int _cursorIndexOfLargeIconFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "largeIconFilePath");
            final int _cursorIndexOfContentImageRes = CursorUtil.getColumnIndexOrThrow(_cursor, "contentImageRes");
            final int _cursorIndexOfContentImageResName = CursorUtil.getColumnIndexOrThrow(_cursor, "contentImageResName");
            final int _cursorIndexOfContentImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "contentImageFilePath");
            final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
            final int _cursorIndexOfVibration = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
            final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
            final int _cursorIndexOfBtnBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "btnBgColor");
            final int _cursorIndexOfBtnContent = CursorUtil.getColumnIndexOrThrow(_cursor, "btnContent");
            final int _cursorIndexOfBgImageRes = CursorUtil.getColumnIndexOrThrow(_cursor, "bgImageRes");
            final int _cursorIndexOfBgImageResName = CursorUtil.getColumnIndexOrThrow(_cursor, "bgImageResName");
            final int _cursorIndexOfBgImageFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "bgImageFilePath");
            final int _cursorIndexOfLargeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "largeTitle");
            final int _cursorIndexOfLargeContent = CursorUtil.getColumnIndexOrThrow(_cursor, "largeContent");
            final int _cursorIndexOfLeftBtnText = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBtnText");
            final int _cursorIndexOfRightBtnText = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBtnText");
            final int _cursorIndexOfStyleTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "styleTemplate");
            final int _cursorIndexOfSmallContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "smallContentColor");
            final int _cursorIndexOfLargeTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "largeTitleColor");
            final int _cursorIndexOfLargeContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "largeContentColor");
            final int _cursorIndexOfLargeBtnTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "largeBtnTextColor");
            final NotificationContentEntity _result;
            // Fields are copied in the table's column order: each string goes through an isNull
            // check, while the five int columns are read directly with getInt.
            if (_cursor.moveToFirst()) {
                // Every column below has its own setter call, so no field of this new entity keeps
                // a default taken from the constructor.
                _result = new NotificationContentEntity();
                final String _tmpContentId;
                if (_cursor.isNull(_cursorIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                }
                _result.setContentId(_tmpContentId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.setContent(_tmpContent);
                final int _tmpLargeIconRes;
                _tmpLargeIconRes = _cursor.getInt(_cursorIndexOfLargeIconRes);
                _result.setLargeIconRes(_tmpLargeIconRes);
                final String _tmpLargeIconResName;
                if (_cursor.isNull(_cursorIndexOfLargeIconResName)) {
                    _tmpLargeIconResName = null;
                } else {
                    _tmpLargeIconResName = _cursor.getString(_cursorIndexOfLargeIconResName);
                }
                _result.setLargeIconResName(_tmpLargeIconResName);
                final String _tmpLargeIconFilePath;
                if (_cursor.isNull(_cursorIndexOfLargeIconFilePath)) {
                    _tmpLargeIconFilePath = null;
                } else {
                    _tmpLargeIconFilePath = _cursor.getString(_cursorIndexOfLargeIconFilePath);
                }
                _result.setLargeIconFilePath(_tmpLargeIconFilePath);
                final int _tmpContentImageRes;
                _tmpContentImageRes = _cursor.getInt(_cursorIndexOfContentImageRes);
                _result.setContentImageRes(_tmpContentImageRes);
                final String _tmpContentImageResName;
                if (_cursor.isNull(_cursorIndexOfContentImageResName)) {
                    _tmpContentImageResName = null;
                } else {
                    _tmpContentImageResName = _cursor.getString(_cursorIndexOfContentImageResName);
                }
                _result.setContentImageResName(_tmpContentImageResName);
                final String _tmpContentImageFilePath;
                if (_cursor.isNull(_cursorIndexOfContentImageFilePath)) {
                    _tmpContentImageFilePath = null;
                } else {
                    _tmpContentImageFilePath = _cursor.getString(_cursorIndexOfContentImageFilePath);
                }
                _result.setContentImageFilePath(_tmpContentImageFilePath);
                final String _tmpSound;
                if (_cursor.isNull(_cursorIndexOfSound)) {
                    _tmpSound = null;
                } else {
                    _tmpSound = _cursor.getString(_cursorIndexOfSound);
                }
                _result.setSound(_tmpSound);
                final int _tmpVibration;
                _tmpVibration = _cursor.getInt(_cursorIndexOfVibration);
                _result.setVibration(_tmpVibration);
                final String _tmpBgColor;
                if (_cursor.isNull(_cursorIndexOfBgColor)) {
                    _tmpBgColor = null;
                } else {
                    _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
                }
                _result.setBgColor(_tmpBgColor);
                final String _tmpBtnBgColor;
                if (_cursor.isNull(_cursorIndexOfBtnBgColor)) {
                    _tmpBtnBgColor = null;
                } else {
                    _tmpBtnBgColor = _cursor.getString(_cursorIndexOfBtnBgColor);
                }
                _result.setBtnBgColor(_tmpBtnBgColor);
                final String _tmpBtnContent;
                if (_cursor.isNull(_cursorIndexOfBtnContent)) {
                    _tmpBtnContent = null;
                } else {
                    _tmpBtnContent = _cursor.getString(_cursorIndexOfBtnContent);
                }
                _result.setBtnContent(_tmpBtnContent);
                final int _tmpBgImageRes;
                _tmpBgImageRes = _cursor.getInt(_cursorIndexOfBgImageRes);
                _result.setBgImageRes(_tmpBgImageRes);
                final String _tmpBgImageResName;
                if (_cursor.isNull(_cursorIndexOfBgImageResName)) {
                    _tmpBgImageResName = null;
                } else {
                    _tmpBgImageResName = _cursor.getString(_cursorIndexOfBgImageResName);
                }
                _result.setBgImageResName(_tmpBgImageResName);
                final String _tmpBgImageFilePath;
                if (_cursor.isNull(_cursorIndexOfBgImageFilePath)) {
                    _tmpBgImageFilePath = null;
                } else {
                    _tmpBgImageFilePath = _cursor.getString(_cursorIndexOfBgImageFilePath);
                }
                _result.setBgImageFilePath(_tmpBgImageFilePath);
                final String _tmpLargeTitle;
                if (_cursor.isNull(_cursorIndexOfLargeTitle)) {
                    _tmpLargeTitle = null;
                } else {
                    _tmpLargeTitle = _cursor.getString(_cursorIndexOfLargeTitle);
                }
                _result.setLargeTitle(_tmpLargeTitle);
                final String _tmpLargeContent;
                if (_cursor.isNull(_cursorIndexOfLargeContent)) {
                    _tmpLargeContent = null;
                } else {
                    _tmpLargeContent = _cursor.getString(_cursorIndexOfLargeContent);
                }
                _result.setLargeContent(_tmpLargeContent);
                final String _tmpLeftBtnText;
                if (_cursor.isNull(_cursorIndexOfLeftBtnText)) {
                    _tmpLeftBtnText = null;
                } else {
                    _tmpLeftBtnText = _cursor.getString(_cursorIndexOfLeftBtnText);
                }
                _result.setLeftBtnText(_tmpLeftBtnText);
                final String _tmpRightBtnText;
                if (_cursor.isNull(_cursorIndexOfRightBtnText)) {
                    _tmpRightBtnText = null;
                } else {
                    _tmpRightBtnText = _cursor.getString(_cursorIndexOfRightBtnText);
                }
                _result.setRightBtnText(_tmpRightBtnText);
                final int _tmpStyleTemplate;
                _tmpStyleTemplate = _cursor.getInt(_cursorIndexOfStyleTemplate);
                _result.setStyleTemplate(_tmpStyleTemplate);
                final String _tmpSmallContentColor;
                if (_cursor.isNull(_cursorIndexOfSmallContentColor)) {
                    _tmpSmallContentColor = null;
                } else {
                    _tmpSmallContentColor = _cursor.getString(_cursorIndexOfSmallContentColor);
                }
                _result.setSmallContentColor(_tmpSmallContentColor);
                final String _tmpLargeTitleColor;
                if (_cursor.isNull(_cursorIndexOfLargeTitleColor)) {
                    _tmpLargeTitleColor = null;
                } else {
                    _tmpLargeTitleColor = _cursor.getString(_cursorIndexOfLargeTitleColor);
                }
                _result.setLargeTitleColor(_tmpLargeTitleColor);
                final String _tmpLargeContentColor;
                if (_cursor.isNull(_cursorIndexOfLargeContentColor)) {
                    _tmpLargeContentColor = null;
                } else {
                    _tmpLargeContentColor = _cursor.getString(_cursorIndexOfLargeContentColor);
                }
                _result.setLargeContentColor(_tmpLargeContentColor);
                final String _tmpLargeBtnTextColor;
                if (_cursor.isNull(_cursorIndexOfLargeBtnTextColor)) {
                    _tmpLargeBtnTextColor = null;
                } else {
                    _tmpLargeBtnTextColor = _cursor.getString(_cursorIndexOfLargeBtnTextColor);
                }
                _result.setLargeBtnTextColor(_tmpLargeBtnTextColor);
            } else {
                // An unknown contentId gives null rather than an empty entity.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PushEntity> getInfiniteRepeating() {
        // Keeps only rows whose repeatCount is exactly -1; SQLite treats == the same as =. Unlike
        // getRepeatingPushes, status is not filtered, so a row with repeatCount -1 and status 1 is
        // returned here but not there.
        final String _sql = "SELECT * FROM push WHERE repeatCount == -1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfRandomDelayInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "randomDelayInterval");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfDisturbType = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbType");
            // Each matching row becomes its own PushEntity, mapped field by field exactly as in
            // getRepeatingPushes.
            final List<PushEntity> _result = new ArrayList<PushEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PushEntity _item;
                _item = new PushEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpPushTime;
                _tmpPushTime = _cursor.getLong(_cursorIndexOfPushTime);
                _item.setPushTime(_tmpPushTime);
                final long _tmpRandomDelayInterval;
                _tmpRandomDelayInterval = _cursor.getLong(_cursorIndexOfRandomDelayInterval);
                _item.setRandomDelayInterval(_tmpRandomDelayInterval);
                final String _tmpEventId;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final int _tmpRepeatCount;
                _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
                _item.setRepeatCount(_tmpRepeatCount);
                final long _tmpRepeatTime;
                _tmpRepeatTime = _cursor.getLong(_cursorIndexOfRepeatTime);
                _item.setRepeatTime(_tmpRepeatTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfContents)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfContents);
                }
                _item.setContents(ContentsConverter.decode(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfExtension);
                }
                _item.setExtension(ExtensionConverter.decode(_tmp_1));
                final int _tmpDisturbType;
                _tmpDisturbType = _cursor.getInt(_cursorIndexOfDisturbType);
                _item.setDisturbType(_tmpDisturbType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PushEntity> getAll() {
        // Every row, for PushHelper's removal of old daily pushes.
        final String _sql = "SELECT * FROM push";
        // There is no WHERE and no ORDER BY, so the list holds every row in whatever order SQLite
        // returns them, and the whole table is read into memory at once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfRandomDelayInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "randomDelayInterval");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfDisturbType = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbType");
            final List<PushEntity> _result = new ArrayList<PushEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PushEntity _item;
                _item = new PushEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpPushTime;
                _tmpPushTime = _cursor.getLong(_cursorIndexOfPushTime);
                _item.setPushTime(_tmpPushTime);
                final long _tmpRandomDelayInterval;
                _tmpRandomDelayInterval = _cursor.getLong(_cursorIndexOfRandomDelayInterval);
                _item.setRandomDelayInterval(_tmpRandomDelayInterval);
                final String _tmpEventId;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final int _tmpRepeatCount;
                _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
                _item.setRepeatCount(_tmpRepeatCount);
                final long _tmpRepeatTime;
                _tmpRepeatTime = _cursor.getLong(_cursorIndexOfRepeatTime);
                _item.setRepeatTime(_tmpRepeatTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfContents)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfContents);
                }
                _item.setContents(ContentsConverter.decode(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfExtension);
                }
                _item.setExtension(ExtensionConverter.decode(_tmp_1));
                final int _tmpDisturbType;
                _tmpDisturbType = _cursor.getInt(_cursorIndexOfDisturbType);
                _item.setDisturbType(_tmpDisturbType);
                _result.add(_item);
            }
            // An empty table gives an empty list here, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PushEntity findById(final int id) {
        final String _sql = "SELECT * FROM push WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // bindLong takes a long, so the int id widens without loss.
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfRandomDelayInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "randomDelayInterval");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfContents = CursorUtil.getColumnIndexOrThrow(_cursor, "contents");
            final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
            final int _cursorIndexOfDisturbType = CursorUtil.getColumnIndexOrThrow(_cursor, "disturbType");
            final PushEntity _result;
            // At most the first matching row is mapped; if no row has this id the method returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new PushEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final long _tmpPushTime;
                _tmpPushTime = _cursor.getLong(_cursorIndexOfPushTime);
                _result.setPushTime(_tmpPushTime);
                final long _tmpRandomDelayInterval;
                _tmpRandomDelayInterval = _cursor.getLong(_cursorIndexOfRandomDelayInterval);
                _result.setRandomDelayInterval(_tmpRandomDelayInterval);
                final String _tmpEventId;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                }
                _result.setEventId(_tmpEventId);
                final int _tmpRepeatCount;
                _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
                _result.setRepeatCount(_tmpRepeatCount);
                final long _tmpRepeatTime;
                _tmpRepeatTime = _cursor.getLong(_cursorIndexOfRepeatTime);
                _result.setRepeatTime(_tmpRepeatTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfContents)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfContents);
                }
                _result.setContents(ContentsConverter.decode(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfExtension)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfExtension);
                }
                _result.setExtension(ExtensionConverter.decode(_tmp_1));
                final int _tmpDisturbType;
                _tmpDisturbType = _cursor.getInt(_cursorIndexOfDisturbType);
                _result.setDisturbType(_tmpDisturbType);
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
    public void delete(final PushEntity push) {
        __db.assertNotSuspendingTransaction();
        // The delete runs in its own transaction like the inserts; a throw from handle skips the
        // commit and the transaction rolls back.
        __db.beginTransaction();
        try {
            // handle binds only the entity's id, so a newly built PushEntity that carries the
            // right id is enough to delete a row; a missing id deletes nothing and raises no
            // error, and the affected-row count handle returns is discarded. Only the push table
            // is touched; content rows go through deleteContentById.
            __deletionAdapterOfPushEntity.handle(push);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
