package app.sdkinit

import ad.AdManager
import android.content.Context
import app.abtest.ABTestManager2
import app.abtest.AbTestConfigBuilder
import app.analytics2.AnalyzeInit
import app.log.ZCLogger
import app.userid.UserId2
import com.minovex.App
import com.minovex.abtest.AbTestManager
import config.ModuleCallback
import config.ModuleConfig
import consent.ConsentManager
import consent.PrivacyManager
import happy.paint.number.color.draw.puzzle.R
import modules.ModuleManager
import push.LocalPushHandler

/**
 * Starts the kit modules from App.onCreate: the modules that need no consent at once, then the
 * A/B test manager (it reads the A/B module), and the consent-bound modules (ads) once the user
 * has accepted the privacy terms (now, or later from the privacy dialog).
 */
object SdkInitializer {
    /** The A/B defaults shipped in assets (also the A/B module's default config). */
    private const val AB_CONFIG_FILE = "config/abtest_config.json"

    private var privacyModulesStarted = false

    fun initSdk() {
        val app = App.application
        val callback = object : ModuleCallback {
            override fun onAbTestUpdate(updateType: AbTestManager.UpdateType?, abResult: Map<String?, Any?>?) {
                ABTestManager2.onUpdate(updateType, abResult)
            }

            override fun onAdInitSuccess() {
                AdManager.onInitSuccess()
            }

            // The user-tag module has its id: it is this user's id (settings, the survey's luid, the request header).
            override fun onUserTagInitSuccess() {
                UserId2.instance.fetchUserId { UserId2.instance.setUserId(it) }
            }
        }
        val moduleManager = ModuleManager.getInstance()
        moduleManager.setConfig(
            ModuleConfig.Builder(app)
                .setProductionId(app.packageName)
                .setAnalyze(app.getString(R.string.analyze_key_id), app.getString(R.string.analyze_secret), null, null, null)
                .setCallback(callback)
                .setPush(app.getString(R.string.push_api_key), app.getString(R.string.push_secret), "zc_notification", R.drawable.ic_notify)
                .setLocalNotifier(LocalPushHandler(app))
                .build()
        )
        moduleManager.initModules()
        // The launch-info and ad-revenue callbacks are in place before the ad kit can start.
        AnalyzeInit.registerInitCallbacks()
        ABTestManager2.init(
            app,
            AbTestConfigBuilder().productionId(app.packageName).localConfigFile(AB_CONFIG_FILE).build(),
            object : ABTestManager2.InitListener {
                // The kit's log-report value is kept for ZCLogger's next start (cleanOldLogs).
                override fun onInitFinished() = ZCLogger.loadAbConfig()
                override fun onConfigUpdated() {}
            }
        )
        // The A/B debug screen's values and switch (kept from its last OK).
        ABTestManager2.initLocal(app, AB_CONFIG_FILE)
        // ConsentManager must be set up before ModuleManager checks consent.
        ConsentManager.getInstance().init(app)
        if (PrivacyManager.isPrivacyAgreed(app)) {
            onPrivacyAccepted(app)
        }
    }

    /** Starts the modules that wait for privacy consent; runs once per process. */
    fun onPrivacyAccepted(context: Context) {
        if (privacyModulesStarted) return
        privacyModulesStarted = true
        // The consent (CMP) check waits for this task; the app's own privacy step is now done.
        ConsentManager.getInstance().onTaskCheckCmp(null)
        ModuleManager.getInstance().initModulesRelyPrivacy(context.applicationContext)
    }
}
