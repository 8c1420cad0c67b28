// Stand-in for MMKV (Tencent's key-value store, native code that does not load on the JVM): one SharedPreferences file.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val sp: SharedPreferences) {
    fun getString(key: String, def: String?): String? = sp.getString(key, def)
    fun putString(key: String, value: String?): Boolean = sp.edit().putString(key, value).commit()
    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
    fun putLong(key: String, value: Long): Boolean = sp.edit().putLong(key, value).commit()

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            // Nothing is created at the returned root; values go to a SharedPreferences file,
            // whereas MMKV keeps its files under that directory.
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV =
            MMKV(checkNotNull(context) { "MMKV.initialize not called" }.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
