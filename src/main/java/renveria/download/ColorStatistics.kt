package renveria.download

import app.storage.PrefsStore

/** Coloring statistics kept in preferences: when the user first filled a region and on how many pictures. */
object ColorStatistics {
    /** Called on the first fill of each coloring session: the first time is kept, the count grows. */
    fun recordFirstFill() {
        if (PrefsStore.getLong("first_fill_time") == 0L) PrefsStore.putLong("first_fill_time", System.currentTimeMillis())
        PrefsStore.putInt("first_fill_count", PrefsStore.getInt("first_fill_count") + 1)
    }
}
