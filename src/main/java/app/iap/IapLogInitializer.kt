/*
 * Starts in-app purchase logging once enable has been called, choosing between two logging paths.
 * enable sets a flag and then calls initIfEnabled, and calls to initIfEnabled do nothing until
 * that flag is set. Each entry point first checks CrashShield for this object, and passes any
 * Throwable to CrashShield instead of letting it escape.
 */
package app.iap

import android.content.pm.PackageManager
import com.facebook.internal.FeatureManager
import crashshield.CrashShield
import graph.batch.AppInfo
import java.util.concurrent.atomic.AtomicBoolean

internal object IapLogInitializer {
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun enable() {
        if (CrashShield.isObjectCrashing(IapLogInitializer::class.java)) {
            return
        }
        try {
            initialized.set(true)
            initIfEnabled()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, IapLogInitializer::class.java)
        }
    }

    @JvmStatic
    fun initIfEnabled() {
        if (CrashShield.isObjectCrashing(IapLogInitializer::class.java)) {
            return
        }
        try {
            if (initialized.get()) {
                // The PlayStoreHandler path needs both a billing library of major version 2 or
                // higher declared in the manifest and the IapLoggingLib2 feature. Otherwise
                // ProgressListener tracking starts instead.
                if (isBillingV2Available() &&
                    FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)
                ) {
                    PlayStoreHandler.startLogging(AppInfo.getApplicationContext())
                    return
                }
                ProgressListener.startTracking()
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, IapLogInitializer::class.java)
        }
    }

    private fun isBillingV2Available(): Boolean {
        if (CrashShield.isObjectCrashing(this)) {
            return false
        }
        try {
            val context = AppInfo.getApplicationContext()
            val packageManager: PackageManager = context.packageManager
            val ai = packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // If the metadata key is missing, there is no version to check.
            val gmsVersionInManifest =
                ai.metaData.getString("com.google.android.play.billingclient.version")
                    ?: return false
            // Only the text before the first dot counts: "5.2.1" gives 5 and true, while "1.4"
            // gives 1 and false.
            val majorVersion = gmsVersionInManifest.split(".", limit = 3)[0].toInt()
            return majorVersion >= 2
        } catch (e: Exception) {
            return false
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
            return false
        }
    }
}
