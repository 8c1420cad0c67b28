/*
 * Keeps debug settings for the library list in PrefsStore, read back through getters on each
 * access, and declares a list type that pairs library content with a total count.
 */
package com.minovex.bussiness

import app.storage.AchModel
import app.storage.PrefsStore
import com.minovex.bussiness.library.entity.ImgEntityList

class NetServiceHook {
    companion object LibraryDebugSettings {
        /**
         * Re-read from PrefsStore on every access; 40 when nothing is stored.
         */
        val pageSize: Int get() = PrefsStore.getInt("library_debug_pagesize", 40)
        val enable: Boolean get() = false

        /**
         * 0 when nothing has been stored.
         */
        val maxCount: Int
            get() {
                return PrefsStore.getInt("library_debug_maxcount", 0)
            }

        fun setPageSize(size: Int) {
            // Only positive sizes are stored, so pageSize returns either 40 or a positive value
            // set earlier.
            if (size > 0) {
                PrefsStore.putInt("library_debug_pagesize", size)
            }
        }

        fun setEnabled(enable: Boolean) {
            PrefsStore.putBoolean("library_debug_enable", enable)
        }

        fun setMaxCount(maxCount: Int) {
            PrefsStore.putInt("library_debug_maxcount", maxCount)
        }
    }

    /**
     * content may be null; total is kept separately and need not match the size of content.
     */
    data class LibraryImgList2(var content: List<ImgEntityList>?, var total: Int) : AchModel
}
