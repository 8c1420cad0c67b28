package app.storage

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import appcontext.AppContextHolder

/** The app's own name and version, as the request headers send them. */
object AppInfo {
    private val packageInfo: PackageInfo by lazy {
        val context = AppContextHolder.get()
        context.packageManager.getPackageInfo(context.packageName, 0)
    }

    @JvmStatic
    fun getAppName(): String = AppContextHolder.get().packageName

    @JvmStatic
    fun getVersionName(): String = packageInfo.versionName.orEmpty()

    @JvmStatic
    fun getVersionCode(): Long = PackageInfoCompat.getLongVersionCode(packageInfo)
}
