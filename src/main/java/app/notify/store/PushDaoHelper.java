/*
 * Exposes every PushDao operation as a static method that first makes sure the shared PushDatabase
 * instance exists and then forwards the call to its pushDao. Any Throwable from setup or from the
 * query is passed to ErrorLogger and swallowed, so no exception reaches the caller, Errors
 * included. Instead each method returns a fallback: -1 for insert, null for a single lookup, a new
 * empty ArrayList for a list query, and nothing for writes and deletes. Those fallbacks look the
 * same as real results such as a missing row, so callers cannot tell a failure from an absence of
 * data.
 */
package app.notify.store;

import com.minovex.push.local.data.db.NotificationContentEntity;
import com.minovex.push.local.data.db.PushDatabase;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

public class PushDaoHelper {
    /**
     * Creates the database lazily on first use: if getInstance is still null, init is called.
     * Every public method below calls this before touching pushDao, and a throw from init lands in
     * that caller's catch block like any query failure.
     */
    private static void ensureDatabase() {
        if (PushDatabase.getInstance() == null) {
            PushDatabase.init();
        }
    }

    public static long insert(PushEntity push) {
        try {
            ensureDatabase();
            return PushDatabase.getInstance().pushDao().insert(push);
        } catch (Throwable t) {
            ErrorLogger.log(t);
            // -1 marks failure here; on success the value is whatever row id PushDaoImpl.insert
            // reports.
            return -1;
        }
    }

    public static void insertContents(List<NotificationContentEntity> contents) {
        try {
            ensureDatabase();
            PushDatabase.getInstance().pushDao().insertContents(contents);
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    public static void deleteContent(String contentId) {
        try {
            ensureDatabase();
            PushDatabase.getInstance().pushDao().deleteContentById(contentId);
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    public static void insertAll(List<PushEntity> push) {
        try {
            ensureDatabase();
            PushDatabase.getInstance().pushDao().insertAll(push);
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

    public static PushEntity getById(int id) {
        try {
            ensureDatabase();
            return PushDatabase.getInstance().pushDao().findById(id);
        } catch (Throwable t) {
            ErrorLogger.log(t);
            return null;
        }
    }

    public static PushEntity getByEventId(String eventId) {
        try {
            ensureDatabase();
            return PushDatabase.getInstance().pushDao().findByEventId(eventId);
        } catch (Throwable t) {
            ErrorLogger.log(t);
            return null;
        }
    }

    public static List<PushEntity> getRepeatingPushes() {
        try {
            ensureDatabase();
            return PushDatabase.getInstance().pushDao().getRepeatingPushes();
        } catch (Throwable t) {
            ErrorLogger.log(t);
            // A fresh mutable list is returned on failure, so a caller may add to it without
            // touching any shared state.
            return new ArrayList<>();
        }
    }

    public static NotificationContentEntity getContentById(String contentId) {
        try {
            ensureDatabase();
            return PushDatabase.getInstance().pushDao().getContentById(contentId);
        } catch (Throwable t) {
            ErrorLogger.log(t);
            return null;
        }
    }

    public static List<PushEntity> getInfiniteRepeating() {
        try {
            ensureDatabase();
            return PushDatabase.getInstance().pushDao().getInfiniteRepeating();
        } catch (Throwable t) {
            ErrorLogger.log(t);
            return new ArrayList<>();
        }
    }

    public static List<PushEntity> getAll() {
        try {
            ensureDatabase();
            return PushDatabase.getInstance().pushDao().getAll();
        } catch (Throwable t) {
            ErrorLogger.log(t);
            return new ArrayList<>();
        }
    }

    public static void delete(PushEntity push) {
        try {
            ensureDatabase();
            PushDatabase.getInstance().pushDao().delete(push);
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }

}
