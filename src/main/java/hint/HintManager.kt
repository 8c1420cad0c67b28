package hint

import app.storage.PrefsStore

/**
 * The user's hints: the number held (kept in the prefs store and marked for sync on each change by
 * the user) and the number received in all.
 */
class HintManager private constructor() {

    val count: Int
        @JvmName("countValue") get() = PrefsStore.getInt(KEY_COUNT, 0)

    fun getCount(): Int = count

    fun getHintCount(): Int = count

    fun hintCount(): Int = count

    /** Hints received in all, spent ones included. */
    fun totalHintCount(): Int = PrefsStore.getInt(KEY_TOTAL, 0)

    fun hasFreeHint(): Boolean = count > 0

    /** The count as the sync server keeps it: set as is, not marked for upload again. */
    fun setCount(value: Int) = PrefsStore.putInt(KEY_COUNT, value.coerceAtLeast(0))

    fun addHints(n: Int) = update(n, false)

    fun useHint() = update(1, true)

    fun setHintUsed(n: Int, used: Boolean) = update(n, used)

    /** Spends (used) or receives n hints. */
    fun update(n: Int, used: Boolean) {
        if (used) {
            setCount(count - n)
        } else {
            setCount(count + n)
            PrefsStore.putInt(KEY_TOTAL, totalHintCount() + n)
        }
        PrefsStore.putLong("user_hint_modify_time", System.currentTimeMillis() / 1000)
        PrefsStore.putString("user_hint_sync_state", "none")
    }

    companion object {
        private const val KEY_COUNT = "hint_count"
        private const val KEY_TOTAL = "hint_total_count"

        private val holder by lazy { HintManager() }

        val instance: HintManager
            @JvmName("instanceValue") get() = holder

        fun getInstance(): HintManager = holder

        fun hintState(): HintManager = instance
    }
}
