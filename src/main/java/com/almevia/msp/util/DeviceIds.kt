package com.almevia.msp.util

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.almevia.android.ads.internal.util.DeviceInfo
import com.almevia.msp.MSPManager
import com.almevia.msp.api.AdRequest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The advertising id (empty when there is none), looked up off the main thread once per process. */
object AdIdRepo {
    @Volatile private var info: DeviceInfo? = null

    private suspend fun info(context: Context) = info ?: withContext(Dispatchers.IO) {
        DeviceInfo(context.applicationContext).also { it.advertisingId }
    }.also { info = it }

    suspend fun get(context: Context): String = info(context).advertisingId.orEmpty()

    suspend fun isLimitAdTracking(context: Context): Boolean = info(context).limitAdTrackingEnabled
}

/** The id of this app on this device (Android's per-app id), sent as ifv. */
object AppSetIdRepo {
    fun get(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}

data class StorageStats(val totalStorageBytes: Long, val availableStorageBytes: Long)

data class ScreenSignals(val screenWidth: Int, val screenHeight: Int, val carrier: String, val simCarrier: String)

/** Screen size in pixels, the network operator's name and its MCC+MNC. */
fun getScreenSignals(context: Context): ScreenSignals {
    val dm = context.resources.displayMetrics
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    return ScreenSignals(dm.widthPixels, dm.heightPixels,
        tm?.networkOperatorName?.takeIf { it.isNotEmpty() } ?: "unknown",
        tm?.networkOperator?.takeIf { it.isNotEmpty() } ?: "unknown")
}

/** App name, version and package of the app MSPManager was started in; null before init. */
internal object SyncScheduler {
    private val context get() = MSPManager.context

    fun getAppName(): String? = context?.let { it.applicationInfo.loadLabel(it.packageManager).toString() }

    fun getAppVersion(): String? = context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }

    fun getBundleId(): String? = context?.packageName

    /** The user agent the SDK's requests carry. */
    fun getSdkToken(): String? = System.getProperty("http.agent")
}

/** What MES reports of an ad request, taken when the request is made. */
data class MESAdRequest(
    val placementId: String,
    val customParams: Map<String, Any?>,
    val testParams: Map<String, Any?>,
    val org: String,
    val app: String,
    val uuid: String = UUID.randomUUID().toString(),
    val sentAtMillis: Long = System.currentTimeMillis(),
)

fun AdRequest.toMESAdRequest() = MESAdRequest(placement.orEmpty(), customParams.toMap(), testParams.toMap(),
    MSPManager.getOrg(), MSPManager.getApp())
