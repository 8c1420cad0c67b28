package data

import android.app.Activity
import skin2.SkinHelper

/**
 * Launch-time resources: the skin the user chose (stored with the selected theme) is applied.
 */
class ResourceManager private constructor() {

    suspend fun prepare(activity: Activity) {
        if (activity.isFinishing) return
        SkinHelper.instance.applySkin {}
    }

    companion object {
        private val shared by lazy { ResourceManager() }

        @JvmStatic
        fun getInstance(): ResourceManager = shared
    }
}
