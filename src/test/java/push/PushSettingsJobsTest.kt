package push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.toast.ColorToast
import app.lifecycle.BaseFragment
import app.dialog.DialogManager
import app.res.StringIds
import auth.AuthManager
import auth.AuthTimings
import auth.callback.AuthResultListener
import com.drarania.auth.result.AuthError
import com.drarania.purchase.ProductData
import com.drarania.purchase.PurchaseData
import com.drarania.purchase.PurchaseManager
import com.google.firebase.auth.FacebookAuthProvider
import com.google.gson.JsonArray
import consent.PrivacyManager
import contentserver.ContentServer
import happy.paint.number.color.draw.puzzle.R
import modules.AdModule
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import privacy.PrivacyDialog
import purchase.PurchaseHelper
import remote.UserRemote
import setting.login.DeleteAccountFragment
import sync.SyncManager
import syncserver.UserDataStore
import ui.letter.LetterDialog
import androidx.fragment.app.Fragment
import app.achievement2.AchEntrance
import app.database.AppDatabaseHolder
import app.extensions.getTopFragment
import app.storage.PrefsStore
import app.userid.UserId2
import com.google.firebase.messaging.RemoteMessage
import com.minovex.business.color.DebugActivity
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.setting.SettingFragment
import com.minovex.push.fcm.service.MinovexPushService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pushmanager.PushManager
import pushsdk.AppSdkState
import pushutil.ErrorReporter
import settings.SettingsPrefs
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome
import java.time.Duration

/** P9's jobs as a user (or the system) reaches them from the app's start. */
@RunWith(AndroidStartRunner::class)
class PushSettingsJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun close() = HomeDriver.closeHome()

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Opens the settings screen from the settings icon of the tabs (Library, or Gallery where Library shows achievements). */
    private fun openSettings(home: HomeActivity): SettingFragment {
        if (AchEntrance.isEnabled()) {
            home.getNavBar()!!.clickCallback!!(3)
            runLooper(1500)
            home.findViewById<View>(id("navIconLeft")).performClick()
        } else {
            home.findViewById<View>(id("navIcon")).performClick()
        }
        assertTrue("settings shown", runLooper(3000) { home.getTopFragment() is SettingFragment })
        return home.getTopFragment() as SettingFragment
    }

    private fun idleHours(h: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(h))

    /** A view of the screen in front: the home window or the latest dialog. */
    private fun find(home: HomeActivity, name: String): View? =
        home.window.decorView.findViewById(id(name)) ?: ShadowDialog.getLatestDialog()?.findViewById(id(name))

    /** A row of the settings screen, as its binding names it. */
    private fun Fragment.row(name: String): View {
        val binding = BaseFragment::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(this)!!
        return binding.javaClass.getField(name).get(binding) as View
    }

    @Test
    fun pushKitStartsWithTheAppAndFcmMessagesReachIt() {
        startToHome()
        assertTrue(AppSdkState.isInitialized())
        PushManager.messages.clear()
        MinovexPushService().onMessageReceived(RemoteMessage.Builder("app@fcm").addData("title", "New pictures").build())
        assertEquals("New pictures", PushManager.messages.single().getStringExtra("title"))
    }

    @Test
    fun unfinishedPictureReminderPostedInBackgroundAndItsTapOpensThePicture() {
        val home = startToHome()
        // A picture coloured halfway today, as the colouring screen leaves it.
        val now = System.currentTimeMillis()
        Thread { AppDatabaseHolder.instance.database.getFriendDao().insertAll(listOf(
            ImgDetailEntity("cat").apply { u_time = now / 1000; progress = 40f })) }.apply { start(); join() }
        HomeDriver.started!!.pause().stop()
        assertTrue(runLooper(3000) { PushManager.scheduled.containsKey("1005") })
        assertTrue(posted().isEmpty())
        // The reminder comes two hours later (or the next morning).
        idleHours(15)
        val tap = shadowOf(posted().single().contentIntent).savedIntent
        assertEquals("cat", tap.getStringExtra("color_id"))
        HomeDriver.started!!.newIntent(tap).start().resume()
        assertTrue(runLooper(5000) { (home.getTopFragment() as Any?)?.javaClass?.simpleName == "BeltaVoFragment" })
    }

    @Test
    fun dailyReminderIsScheduledOnStartAndHeldBackOnADayTheAppWasOpened() {
        startToHome()
        val daily = PushManager.scheduled["1002"]
        assertNotNull(daily)
        assertTrue(daily!!.isRepeat)
        ErrorReporter.reports.clear()
        idleHours(25)
        assertTrue(posted().isEmpty())
        assertEquals("1002:1009", ErrorReporter.reports.first())
    }

    @Test
    fun notificationPermissionIsAskedAfterThePrivacyStep() {
        val home = startToHome()
        val dm = DialogManager
 println("PERM granted=" + common.NotificationPermission.isGranted(home) + " day=" + PrefsStore.getInt("last_show_permission_day", -1))
        println("DM showing=" + (dm as Any).javaClass.getDeclaredField("isShowing").apply { isAccessible = true }.get(dm) + " queue=" + (dm as Any).javaClass.getDeclaredField("eventQueue").apply { isAccessible = true }.get(dm) + " first=" + home.isFirstTab())
        val asked = shadowOf(home).lastRequestedPermission
        assertNotNull(asked)
        assertTrue(asked!!.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }

    @Test
    fun settingsSwitchesFlipTheirSettings() {
        val home = startToHome()
        val settings = openSettings(home)
        val before = listOf(SettingsPrefs.isRippleEnabled(), SettingsPrefs.isBgmSoundsOn(), SettingsPrefs.isVibrateOn(),
            SettingsPrefs.isAutoSwitchColor(), SettingsPrefs.isLongPressSelectedColor(), SettingsPrefs.isPanelProgressEnabled())
        listOf("colorEffect", "soundBgm", "vibration", "autoSwitchColor", "settingCloseSelectedColor", "panelProgress").forEach {
            settings.row(it).performClick()
            runLooper(300)
        }
        val after = listOf(SettingsPrefs.isRippleEnabled(), SettingsPrefs.isBgmSoundsOn(), SettingsPrefs.isVibrateOn(),
            SettingsPrefs.isAutoSwitchColor(), SettingsPrefs.isLongPressSelectedColor(), SettingsPrefs.isPanelProgressEnabled())
        assertEquals(before.map { !it }, after)
        assertEquals(after[0], settings.row("colorEffect").isSelected)
    }

    @Test
    fun settingsUserIdLongPressCopiesTheId() {
        val home = startToHome()
        val settings = openSettings(home)
        settings.row("versionText").performLongClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals(UserId2.instance.getUserId(), clip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun debugRowOpensTheDebugPanel() {
        PrefsStore.putBoolean("color_debug", true)
        val home = startToHome()
        val settings = openSettings(home)
        settings.row("itemChangeLanguage").performClick()
        runLooper(500)
        assertEquals(DebugActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    /** The toast's text, once one has been shown. */
    private fun toast(): String? {
        val t = ColorToast.instance
        val lazy = t.javaClass.getDeclaredField("binding\$delegate").apply { isAccessible = true }.get(t) as Lazy<*>
        if (!lazy.isInitialized()) return null
        return (lazy.value!!.javaClass.getField("toastText").get(lazy.value) as TextView).text.toString()
    }

    /** A device that signed in before: the account is known to the sign-in back end and kept on the device. */
    private fun signedInBefore() {
        UserRemote.signInWithCredential(FacebookAuthProvider.getCredential("fb-token"), object : AuthResultListener {
            override fun onAuthResult(isNewUser: Boolean, timings: AuthTimings?) {}
            override fun onAuthFailure(error: AuthError?, timings: AuthTimings?) {}
        }, AuthTimings())
        val user = UserRemote.loadUser("facebook.com").apply { setProviderId("facebook.com") }
        PrefsStore.putString("user_info", user.toJson())
    }

    private fun syncRecords(): JsonArray {
        val store = HomeDriver.server!!.javaClass.getDeclaredField("userData").apply { isAccessible = true }.get(HomeDriver.server) as UserDataStore
        return store.get(0).getAsJsonArray("items")
    }

    @Test
    fun privacyStepGatesTheAdModuleUntilOk() {
        HomeDriver.server = ContentServer.start(0)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        HomeDriver.started = Robolectric.buildActivity(HomeActivity::class.java, launch)
        val home = HomeDriver.started!!.setup().get() as HomeActivity
        runLooper(1000)
        assertTrue(PrivacyDialog.isDialogShowing())
        val adStarted = AdModule::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        assertFalse(adStarted.getBoolean(null))
        HomeDriver.findClickableWithText(home.window.decorView, app.getString(R.string.pbn_common_btn_ok))!!.performClick()
        assertTrue(runLooper(3000) { adStarted.getBoolean(null) })
        assertTrue(PrivacyManager.isPrivacyAgreed(app))
    }

    @Test
    fun googleLoginFromSettingsFailsWithoutPlayServicesAndSaysSo() {
        val home = startToHome()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val settings = openSettings(home)
        settings.row("settingLoginBtn").performClick()
        runLooper(1000)
        val google = find(home, "rightFrame")
        google!!.performClick()
        runLooper(2000)
        assertEquals(app.getString(StringIds.login_tip_failed), toast())
        assertFalse(AuthManager.hasCurrentUser())
    }

    @Test
    fun facebookLoginExplore() {
        val home = startToHome()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val settings = openSettings(home)
        settings.row("settingLoginBtn").performClick()
        runLooper(1000)
        find(home, "leftFrame")!!.performClick()
        runLooper(2000)
        println("FB toast=" + toast() + " next=" + shadowOf(home).nextStartedActivityForResult?.intent)
    }

    @Test
    fun letterDialogFromTheAdRowOffersRemoveAdsAndTheUnpaidStoreRefuses() {
        val home = startToHome()
        val settings = openSettings(home)
        settings.row("clAd").performClick()
        runLooper(1000)
        assertTrue(home.supportFragmentManager.fragments.any { it is LetterDialog })
        find(home, "primaryText")!!.let { assertTrue(it is TextView && it.text.contains("$")) }
        (home.supportFragmentManager.fragments.first { it is LetterDialog }).requireView().findViewById<View>(id("titleText")).performClick()
        runLooper(1000)
        assertEquals(app.getString(R.string.purchase_fail_hint), toast())
        assertFalse(PurchaseHelper.getInstance().hasRemoveAd())
    }

    @Test
    fun removeAdsRowBuysWhenTheStoreSells() {
        val removeAds = "zencolor.android.iap.remove.inter.banner.ads"
        PurchaseManager.setStore(object : PurchaseManager.Store {
            override fun owned() = mutableListOf<PurchaseData>()
            override fun buy(productId: String) = PurchaseData(productId, "order-1")
            override fun product(productId: String): ProductData? = null
        })
        val home = startToHome()
        val settings = openSettings(home)
        assertTrue(settings.row("clAd").isShown)
        settings.row("nextBtn").performClick()
        runLooper(1000)
        assertEquals(app.getString(R.string.purchase_success_hint), toast())
        assertTrue(PurchaseHelper.getInstance().hasRemoveAd())
        assertFalse(settings.row("clAd").isShown)
    }

    @Test
    fun launchSyncsASignedInAccountWithTheBackEnd() {
        signedInBefore()
        val home = startToHome()
        assertTrue(AuthManager.hasCurrentUser())
        assertTrue(runLooper(5000) { SyncManager.getLastSuccessTime() != null })
        println("SYNC records=" + syncRecords())
        val settings = openSettings(home)
        assertTrue(settings.row("bannerLayout").isShown)
        settings.row("bannerLayout").performClick()
        assertTrue(runLooper(3000) { home.getTopFragment() is DeleteAccountFragment })
    }
}
