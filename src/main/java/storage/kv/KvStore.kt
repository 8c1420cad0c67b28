/*
 * Process-wide key-value access over MMKV's default instance. init initialises MMKV once and
 * ignores later calls. Until it runs, reads return null or the given default and writes are
 * dropped.
 */
package storage.kv

import android.content.Context
import com.tencent.mmkv.MMKV

object KvStore {

    private var store: MMKV? = null

    fun init(context: Context) {
        if(store != null) return
        MMKV.initialize(context)

        val defaultMmkv = MMKV.defaultMMKV()
        store = defaultMmkv
    }

    fun getString(key: String): String? {
        return store?.getString(key, null)
    }

    fun getStringOrDefault(key: String, def: String): String {
        return store?.getString(key, def) ?: def
    }

    fun putString(key: String, value: String?) {
        store?.putString(key, value)
    }

    fun getLong(key: String, def: Long): Long {
        return store?.getLong(key, def) ?: def
    }

    fun putLong(key: String, value: Long) {
        store?.putLong(key, value)
    }
}
