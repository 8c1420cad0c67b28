/*
 * Starts the whole app under AndroidStartRunner and walks the push, settings, sign-in, sync and
 * purchase flows through the screens a user would reach. Most tests call startToHome, navigate by
 * clicking views found by resource id, data-binding field name or shown text, and wait with
 * runLooper for a condition or a timeout. A local ContentServer plays the back end; its requests,
 * accounts and user-data store are checked after a flow, the store read by reflection. close ends
 * the home screen after every test. Tests in NATIVE graphics mode also draw windows into PNGs
 * under target/ and check their pixels.
 */
package push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.helpshift.Helpshift
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.children
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.beltavo.BeltaVoFragment
import app.beltavo.ColorSourceLoadHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.minovex.bussiness.NetService
import com.minovex.bussiness.common.db.AppDatabase
import com.minovex.bussiness.setting.login.UserInfoData
import hint.HintManager
import app.dialog.DialogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException
import setting.login.LoginDialog
import app.toast.ColorToast
import app.lifecycle.BaseFragment
import app.res.StringIds
import auth.AuthManager
import auth.AuthTimings
import auth.callback.AuthResultListener
import com.drarania.auth.result.AuthError
import com.drarania.purchase.ProductData
import com.drarania.purchase.PurchaseData
import com.drarania.purchase.PurchaseManager
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.gson.JsonArray
import consent.PrivacyManager
import contentserver.ContentServer
import happy.paint.number.color.draw.puzzle.R
import modules.AdModule
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import com.facebook.login.LoginManager
import signin.SignInActivity
import java.io.File
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import privacy.PrivacyDialog
import purchase.PurchaseHelper
import remote.UserRemote
import setting.login.DeleteAccountFragment
import sync.SyncManager
import syncserver.UserDataStore
import ui.letter.LetterDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.achievement2.AchEntrance
import app.achievement2.AchManager
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.preview.finish.PicFinishFragment
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout
import com.minovex.bussiness.library.ui.LibraryRecyclerView
import org.robolectric.annotation.Config
import paint.operator.ShadowRegionIterator
import app.database.AppDatabaseHolder
import app.extensions.getTopFragment
import app.storage.PrefsStore
import app.kol.KolUserHelper
import app.userid.UserId2
import app.notify.store.PushDaoHelper
import modules.UserTagModule
import com.google.firebase.messaging.RemoteMessage
import com.minovex.business.color.DebugActivity
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.setting.SettingFragment
import com.minovex.bussiness.setting.ShadowSettingDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

/** The push, settings, login, sync and purchase jobs as a user (or the system) reaches them from the app's start. */
@RunWith(AndroidStartRunner::class)
class PushSettingsJobsTest {
    /**
     * A getter, so RuntimeEnvironment is asked again on every use.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun close() = HomeDriver.closeHome()

    /**
     * Resolves an id by name in the app's package; gives 0 when no id has that name.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Opens the settings screen from the settings icon of the tabs (Library, or Gallery where Library shows achievements). */
    private fun openSettings(home: HomeActivity): SettingFragment {
        // With achievements enabled, tab 3 is opened first and its left nav icon leads to
        // settings; otherwise the nav icon is clicked directly.
        if (AchEntrance.isEnabled()) {
            home.getNavBar()!!.clickCallback!!(3)
            runLooper(1500)
            home.findViewById<View>(id("navIconLeft")).performClick()
        } else {
            home.findViewById<View>(id("navIcon")).performClick()
        }
        // Fails when SettingFragment is not on top within 3 s of looper time.
        assertTrue("settings shown", runLooper(3000) { home.getTopFragment() is SettingFragment })
        return home.getTopFragment() as SettingFragment
    }

    /**
     * Moves the main looper's clock forward by whole hours and runs everything that falls due.
     */
    private fun idleHours(h: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(h))

    /** Home's window and those of the dialogs shown on it. */
    private fun roots(home: HomeActivity): List<View> {
        // Starts with home's window and adds each shown Dialog window, plus each DialogFragment
        // window at any depth of nested fragment managers.
        val roots = mutableListOf<View>(home.window.decorView)
        ShadowDialog.getShownDialogs().forEach { d -> d.window?.decorView?.let { roots += it } }
        fun frags(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + frags(it.childFragmentManager) }
        frags(home.supportFragmentManager).forEach { f -> (f as? DialogFragment)?.dialog?.window?.decorView?.let { roots += it } }
        return roots
    }

    /** The texts shown, for a failure's message. */
    private fun texts(home: HomeActivity): String {
        // Depth first, collects the text of each shown, non-empty TextView.
        fun walk(v: View): List<String> = (if (v.isShown && v is TextView && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList())
        // Adds each fragment's class and visibility, and the server's request paths that mention
        // auth or user, so a failed wait shows where the flow stopped.
        return roots(home).flatMap { walk(it) }.toString() + home.supportFragmentManager.fragments.map { it.javaClass.simpleName + it.isVisible } + " " + HomeDriver.server?.requests?.map { it.key }?.filter { "auth" in it || "user" in it }
    }

    /** A view of a dialog on home, as the dialog's binding (of the given class) names it. */
    private fun bound(home: HomeActivity, binding: String, name: String): View {
        fun walk(v: View): ViewDataBinding? {
            // Compares against the class app.binding.<binding> and returns the first match found
            // in each window.
            DataBindingUtil.getBinding<ViewDataBinding>(v)?.let { if (Class.forName("app.binding.$binding").isInstance(it)) return it }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        // firstNotNullOf throws when no window holds a binding of that class.
        val b = roots(home).firstNotNullOf { walk(it) }
        // The view is read from the binding's public field of that name.
        return b.javaClass.getField(name).get(b) as View
    }

    /** A row of the settings screen, as its binding names it. */
    private fun Fragment.row(name: String): View {
        // Fragments keep their binding in BaseFragment's private binding field; that field is read
        // by reflection, and the row is one of its public fields.
        val binding = BaseFragment::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(this)!!
        return binding.javaClass.getField(name).get(binding) as View
    }

    /** One screenshot of the window that shows [v], to target/[name].png. */
    private fun shot(v: View, name: String): Bitmap {
        val root = v.rootView
        // A bitmap the size of the whole root view is drawn on a Canvas; real pixels need the
        // NATIVE graphics mode these tests set.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Saved as target/<name>.png, relative to the working directory.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    /** The colour that [shot] shows at the middle of [v]. */
    private fun Bitmap.colourAt(v: View): Int = IntArray(2).also { v.getLocationInWindow(it) }.let { getPixel(it[0] + v.width / 2, it[1] + v.height / 2) }

    @Test
    fun pushKitStartsWithTheAppAndFcmMessagesReachIt() {
        startToHome()
        assertTrue(AppSdkState.isInitialized())
        // Emptied so that single() sees only the message sent next.
        PushManager.messages.clear()
        // The FCM service is called directly with a data message that carries a title.
        MinovexPushService().onMessageReceived(RemoteMessage.Builder("app@fcm").addData("title", "New pictures").build())
        assertEquals("New pictures", PushManager.messages.single().getStringExtra("title"))
    }

    @Test
    fun unfinishedPictureReminderPostedInBackgroundAndItsTapOpensThePicture() {
        val home = startToHome()
        // A picture coloured halfway today, as the colouring screen leaves it.
        val now = System.currentTimeMillis()
        // The insert runs on its own thread and join waits for it, keeping database work off the
        // main thread. u_time is in seconds.
        Thread { AppDatabaseHolder.instance.database.getFriendDao().insertAll(listOf(
            ImgDetailEntity("cat").apply { u_time = now / 1000; progress = 40f })) }.apply { start(); join() }
        // Pausing and stopping home puts the app in the background, after which reminder 1005 must
        // be scheduled within 3 s.
        HomeDriver.started!!.pause().stop()
        assertTrue(runLooper(3000) { PushManager.scheduled.containsKey("1005") })
        assertTrue(posted().isEmpty())
        // The reminder comes two hours later (or the next morning).
        idleHours(15)
        val tap = shadowOf(posted().single().contentIntent).savedIntent
        // The tap opens the launcher (HomeActivity) with what its handleIntent reads to open the picture.
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        assertEquals("pbn.action.fcm.notification.local", tap.action)
        assertEquals("cat", tap.getStringExtra("color_id"))
        // Android brings the app's task back and hands the intent to the HomeActivity on its top.
        runLooper(1000)
        // restart, newIntent and resume replay the system handing the tap to the existing
        // HomeActivity.
        HomeDriver.started!!.restart().newIntent(tap).resume()
        assertTrue("colouring screen of the picture", runLooper(10_000) {
            // Done once a colouring fragment exists with id cat among its arguments.
            home.supportFragmentManager.fragments.any { it is BeltaVoFragment && it.arguments?.getString("id") == "cat" }
        })
    }

    @Test
    fun dailyReminderIsScheduledOnStartAndHeldBackOnADayTheAppWasOpened() {
        startToHome()
        // The start must have scheduled push 1002 as repeating.
        val daily = PushManager.scheduled["1002"]
        assertNotNull(daily)
        assertTrue(daily!!.isRepeat)
        ErrorReporter.reports.clear()
        // Cleared just before, so first() is the report made during these 25 hours, while nothing
        // is posted.
        idleHours(25)
        assertTrue(posted().isEmpty())
        assertEquals("1002:1009", ErrorReporter.reports.first())
        // The push kit keeps the daily push in its local store, which the app reads when its push plan changes.
        val stored = java.util.concurrent.Callable { PushDaoHelper.getByEventId("1002") }.let { java.util.concurrent.Executors.newSingleThreadExecutor().submit(it).get() }
        // The stored row matches the schedule: the same push time, a repeat count of -1, and the
        // interval as its repeat time.
        assertEquals(listOf<Any>(daily.pushTime, -1, daily.interval), listOf<Any>(stored.pushTime, stored.repeatCount, stored.repeatTime))
    }

    @Test
    fun notificationPermissionIsAskedAfterThePrivacyStep() {
        val home = startToHome()
        // The last permission request that the shadow activity recorded during the start.
        val asked = shadowOf(home).lastRequestedPermission
        assertNotNull(asked)
        assertTrue(asked!!.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun settingsSwitchesFlipTheirSettings() {
        val home = startToHome()
        val settings = openSettings(home)
        runLooper(500)
        // A reference shot of the signed-out settings screen.
        shot(settings.requireView(), "settings-signed-out")
        // The sign-in block says what signing in does; the hint-colour row shows its name.
        assertTrue((settings.row("titleText") as TextView).text.isNotEmpty())
        assertTrue(HomeDriver.findClickableWithText(settings.row("rootLayout"), app.getString(R.string.color_shadow))?.isShown == true)
        // Reads the six preferences before the taps and again after, in the same order as their
        // rows; each tap must flip exactly one of them.
        val before = listOf(SettingsPrefs.isRippleEnabled(), SettingsPrefs.isBgmSoundsOn(), SettingsPrefs.isVibrateOn(),
            SettingsPrefs.isAutoSwitchColor(), SettingsPrefs.isLongPressSelectedColor(), SettingsPrefs.isPanelProgressEnabled())
        listOf("colorEffect", "soundBgm", "vibration", "autoSwitchColor", "settingCloseSelectedColor", "panelProgress").forEach {
            HomeDriver.scrollToAndTap(settings.row(it))
            // Gives each tap 300 ms of looper time before the next one.
            runLooper(300)
        }
        val after = listOf(SettingsPrefs.isRippleEnabled(), SettingsPrefs.isBgmSoundsOn(), SettingsPrefs.isVibrateOn(),
            SettingsPrefs.isAutoSwitchColor(), SettingsPrefs.isLongPressSelectedColor(), SettingsPrefs.isPanelProgressEnabled())
        assertEquals(before.map { !it }, after)
        // The ripple row shows its state through isSelected.
        assertEquals(after[0], settings.row("colorEffect").isSelected)
        // Vibration, on at the start, is off and its row's switch shows it.
        assertEquals(listOf(false, false), listOf(after[2], (settings.row("vibration") as ViewGroup).children.filterIsInstance<Switch>().single().isChecked))
    }

    @Test
    fun settingsUserIdLongPressCopiesTheId() {
        val home = startToHome()
        val settings = openSettings(home)
        // The start gave the user the user-tag module's id; settings shows it and a long press copies it.
        val id = UserTagModule.getUserTagId(app)
        // The id shown is the user-tag module's id, so both sources must agree.
        assertEquals(id, UserId2.instance.getUserId())
        // The row's text is user_id_info formatted with that id.
        assertEquals(app.getString(R.string.user_id_info, id), (settings.row("versionText") as TextView).text.toString())
        settings.row("versionText").performLongClick()
        // The long press must put the id on the clipboard as the first clip item.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals(id, clip?.getItemAt(0)?.text?.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun debugRowOpensTheDebugPanel() {
        // Set before the start; with it, the language row's first text is the debug title.
        PrefsStore.putBoolean("color_debug", true)
        val home = startToHome()
        val settings = openSettings(home)
        (settings.row("scrollView") as ViewGroup).scrollBy(0, 10000)
        runLooper(300)
        shot(settings.requireView(), "settings-debug")
        assertEquals(app.getString(R.string.debug_password_title), (settings.row("itemChangeLanguage") as ViewGroup).children.filterIsInstance<TextView>().first().text.toString())
        HomeDriver.scrollToAndTap(settings.row("itemChangeLanguage"))
        runLooper(500)
        assertTrue(runLooper(2000) { home.getTopFragment() is DebugActivity })
    }

    /** The toast's text, once one has been shown. */
    private fun toast(): String? {
        val t = ColorToast.instance
        // ColorToast builds its binding lazily; reading the binding$delegate field tells whether
        // any toast has been shown yet.
        val lazy = t.javaClass.getDeclaredField("binding\$delegate").apply { isAccessible = true }.get(t) as Lazy<*>
        if (!lazy.isInitialized()) return null
        // toastText holds the text of the last toast shown.
        return (lazy.value!!.javaClass.getField("toastText").get(lazy.value) as TextView).text.toString()
    }

    /** A device that signed in before with Facebook (its token current), or with Google: the account is known to the sign-in back end and kept on the device. */
    private fun signedInBefore(google: Boolean = false) {
        // Signs in once through UserRemote so the sign-in back end knows the account; the listener
        // ignores the outcome.
        UserRemote.signInWithCredential(if (google) GoogleAuthProvider.getCredential("g-token", null) else FacebookAuthProvider.getCredential("fb-token"), object : AuthResultListener {
            override fun onAuthResult(isNewUser: Boolean, timings: AuthTimings?) {}
            override fun onAuthFailure(error: AuthError?, timings: AuthTimings?) {}
        }, AuthTimings())
        // For Facebook, the Graph request is granted the token for fb-user, and the token is made
        // current with an expiry of Long.MAX_VALUE.
        if (!google) GraphRequest.grant("fb-token", "fb-user")
        if (!google) AccessToken.setCurrentAccessToken(AccessToken("fb-token", setOf(), java.util.Date(Long.MAX_VALUE), "facebook"))
        // The loaded user, tagged with its provider, is stored as user_info JSON, which is how the
        // device keeps the account.
        val user = UserRemote.loadUser("").apply { setProviderId(if (google) "google" else "facebook") }
        PrefsStore.putString("user_info", user.toJson())
    }

    /** After [signedInBefore] and the start: the app's server session, as LoginDialog's login opens it (its cookie kept). */
    private fun serverLogin(): String {
        // Calls the back end's login on the IO dispatcher with the current user's Firebase token;
        // the session cookie stays with the client.
        val login = runBlocking(Dispatchers.IO) { NetService.service.login(mapOf("firebase_token" to AuthManager.getCurrentUser()!!.firebaseToken)) }
        val id = (login.data as UserInfoData).user_id!!
        PrefsStore.set("pre_login_user_id", id)
        // Stores Facebook as the last method whichever provider signedInBefore used.
        PrefsStore.set("pre_last_login_method", "Facebook")
        return id
    }

    /**
     * The items array of the first entry in the server's user-data store.
     */
    private fun syncRecords(): JsonArray = syncStore().get(0).getAsJsonArray("items")

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun privacyStepGatesTheAdModuleUntilOk() {
        // Home is built by hand from the launch intent instead of startToHome, and the privacy
        // dialog is expected after 1 s.
        HomeDriver.server = ContentServer.start(0)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        HomeDriver.started = Robolectric.buildActivity(HomeActivity::class.java, launch)
        val home = HomeDriver.started!!.setup().get() as HomeActivity
        runLooper(1000)
        assertTrue(PrivacyDialog.isDialogShowing())
        // On a phone the sheet's title is centred in the window, its text and OK clear of the sides, OK a finger's height.
        val title = bound(home, "AbstractDialogBottomSheetBinding", "titleView")
        val window = shot(title, "privacy-sheet")
        val top = IntArray(2).also { title.getLocationInWindow(it) }[1]
        // Columns where any pixel in the title's rows has its lowest byte (blue) below 128, taken
        // as dark ink.
        val inked = (0 until window.width).filter { x -> (top until top + title.height).any { y -> window.getPixel(x, y) and 0xff < 128 } }
        // The midpoint of the ink must lie within 3 px of the window's centre.
        assertEquals(window.width / 2f, (inked.first() + inked.last()) / 2f, 3f)
        for (side in listOf("contentView", "actionButton")) bound(home, "AbstractDialogBottomSheetBinding", side).let { v ->
            val x = IntArray(2).also { v.getLocationInWindow(it) }[0]
            // Each view must keep a margin of 16 px on both sides.
            assertTrue("$side at $x, ${v.width} wide", x >= 16 && x + v.width <= window.width - 16)
        }
        // 48 dp, converted to pixels with the display density.
        assertTrue(bound(home, "AbstractDialogBottomSheetBinding", "actionButton").height >= 48 * app.resources.displayMetrics.density)
        // AdModule's static initialized flag, read by reflection; it must stay false until OK is
        // tapped.
        val adStarted = AdModule::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        assertFalse(adStarted.getBoolean(null))
        HomeDriver.findClickableWithText(home.window.decorView, app.getString(R.string.pbn_common_btn_ok))!!.performClick()
        // Allows up to 30 s for the ad module to start after OK.
        assertTrue(runLooper(30_000) { adStarted.getBoolean(null) })
        assertTrue(PrivacyManager.isPrivacyAgreed(app))
    }

    /** A tap as a user does it: down and up at the view's centre on the screen, dispatched to its window. */
    private fun tap(v: View) {
        // The view's screen position minus its root's gives its place in the window; adding half
        // its size gives the centre.
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        val window = IntArray(2).also { v.rootView.getLocationOnScreen(it) }
        val x = at[0] - window[0] + v.width / 2f
        val y = at[1] - window[1] + v.height / 2f
        val now = SystemClock.uptimeMillis()
        // DOWN and UP share one timestamp and position and go through the root, so the window's
        // own dispatch picks the target.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { v.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, it, x, y, 0)) }
    }

    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A capability set with internet, attached to the active network, so connectivity checks
        // find the device online.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The provider's sign-in screen that home started: the user taps [choice] there; as on Android, the screen closes and its result reaches home before home resumes. */
    private fun answerSignInScreen(intent: Intent, choice: String, deliver: (Int, Intent?) -> Unit) {
        // Home is paused before the sign-in screen is built, as when one activity covers another.
        val home = HomeDriver.started!!.pause()
        val screen = Robolectric.buildActivity(SignInActivity::class.java, intent).setup()
        tap(HomeDriver.findClickableWithText(screen.get().window.decorView, choice)!!)
        runLooper(300)
        // The tap must have finished the screen; its result code and intent go to deliver before
        // home resumes and the screen is torn down.
        assertTrue(screen.get().isFinishing)
        screen.pause()
        deliver(shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        home.resume()
        screen.stop().destroy()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun facebookSignInFromSettingsSignsInAndSyncs() {
        online()
        val home = startToHome()
        // While signed out, the login row opens the first-login dialog.
        openSettings(home).row("settingLoginBtn").performClick()
        runLooper(1000)
        // The first-login dialog shows its title, its text and both buttons with their words.
        val shown = listOf("footerText", "titleText", "valueText", "subtitleText").map { bound(home, "TextFramesBinding", it) as TextView }
        // A text counts only if it is shown and has height; a hidden one is compared as an empty
        // string and fails the match.
        assertEquals(listOf(R.string.login_popup_title, R.string.login_popup_desc, R.string.login_action_google, R.string.login_action_facebook).map { app.getString(it) },
            shown.map { if (it.isShown && it.height > 0) it.text.toString() else "" })
        val facebook = bound(home, "TextFramesBinding", "leftFrame")
        val root = facebook.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/login-dialog.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        tap(facebook)
        runLooper(500)
        val asked = shadowOf(home).nextStartedActivityForResult
        // Facebook's LoginManager starts its sign-in screen for a result, under its own request
        // code.
        assertEquals(LoginManager.REQUEST_CODE, asked.requestCode)
        // The result reaches home through the shadow, matched to the intent that was asked for.
        answerSignInScreen(asked.intent, "Continue") { code, data -> shadowOf(home).receiveResult(asked.intent, code, data) }
        // If the login does not finish within 60 s, texts(home) becomes the failure message.
        assertTrue(texts(home), runLooper(60_000) { LoginDialog.isLoggedIn() })
        assertEquals(app.getString(StringIds.login_tip_success), toast())
        // The server's accounts must hold the user id that the login dialog reports.
        assertTrue(HomeDriver.server!!.accounts.containsValue(LoginDialog.getUserId()))
        assertEquals("Facebook", LoginDialog.getLoginMethod())
        // The settings banner shows the name that Facebook's sign-in gave.
        val name = "User " + app.getSharedPreferences("signin_accounts", 0).getString("facebook", null)!!.take(8)
        assertTrue(runLooper(5000) { (home.getTopFragment() as Fragment).row("bannerText").let { it.isShown && (it as TextView).text == name } })
        assertTrue(runLooper(60_000) { SyncManager.getLastSuccessTime() != null })
        runLooper(1000)
        val window = shot(home.window.decorView, "settings-signed-in")
        // The last sync stands below the name, not run into it.
        val banner = home.getTopFragment() as Fragment
        // nameText must start with the login_last_sync text and lie wholly below bannerText.
        assertTrue((banner.row("nameText") as TextView).text.startsWith(app.getString(R.string.login_last_sync)) && banner.row("nameText").top >= banner.row("bannerText").bottom)
        // The banner's arrow and the Log out row's icon and arrow show on the white page.
        listOf("arrowImage", "iconImage", "closeImg").forEach { assertTrue(it, window.colourAt(banner.row(it)) != android.graphics.Color.WHITE) }
        // The server's active users must come to include the logged-in user.
        assertTrue(runLooper(30_000) { HomeDriver.server!!.activeUsers.contains(LoginDialog.getUserId()) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hintColourSheetShowsItsChoicesSideBySideAndATouchPicksEach() {
        val home = startToHome()
        openSettings(home).row("rootLayout").performClick()
        runLooper(1000)
        // The choice list is the first child of the sheet's topFrame.
        val list = (bound(home, "ContentLayoutBinding", "topFrame") as ViewGroup).getChildAt(0) as RecyclerView
        val bitmap = Bitmap.createBitmap(list.rootView.width, list.rootView.height, Bitmap.Config.ARGB_8888)
        list.rootView.draw(Canvas(bitmap))
        File("target/hint-colour-sheet.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Neither confirm nor cancel: no button row; several choices stand side by side in view.
        assertFalse(bound(home, "ContentLayoutBinding", "bottomLayout").isShown)
        // At least positions 0 to 3 must be fully visible at once.
        assertTrue((list.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() >= 3)
        // Each choice in turn. The list reuses tapped cells, and a cell's click throttle (300 ms) counts real
        // time, which the test's clock doesn't move: the taps lie as far apart as a user's.
        ShadowSettingDialog.ShadowSettingHelper.types.keys.forEachIndexed { i, type ->
            list.scrollToPosition(i)
            // Scrolls to choice i, gives the layout 500 ms of looper time, then sleeps 300 ms of
            // real time for the throttle before the tap.
            runLooper(500)
            Thread.sleep(300)
            HomeDriver.tapAt(list.findViewHolderForAdapterPosition(i)!!.itemView)
            // The picked type must be that choice's key.
            assertTrue(type, runLooper(1000) { ShadowSettingDialog.ShadowSettingHelper.getShadowType() == type })
        }
    }

    @Test
    fun quickLoginOffersTheLastMethodFirstAndGoogleSignsInAfterACancel() {
        // A device signed in with Google before and logged out since: the quick-login dialog.
        PrefsStore.set("pre_last_login_method", "Google")
        // Ann is the stored name the quick-login dialog shows in its name slot.
        PrefsStore.set("pre_login_user_name", "Ann")
        online()
        val home = startToHome()
        openSettings(home).row("settingLoginBtn").performClick()
        runLooper(1000)
        val texts = listOf("textThree", "titleText", "textOne", "textTwo", "textFour", "textFive").map { bound(home, "ShapeImageBinding2", it) as TextView }
        // A 0 in the expected list marks the name slot, which is compared with Ann.
        assertEquals(listOf(R.string.login_popup_title, R.string.login_popup_lastoption, 0, R.string.login_action_google, R.string.login_popup_otheroption, R.string.login_action_facebook)
            .map { if (it == 0) "Ann" else app.getString(it) }, texts.map { if (it.isShown && it.height > 0) it.text.toString() else "" })
        val google = bound(home, "ShapeImageBinding2", "badgeFrame")
        // The user backs out of Google's sheet: the sign-in fails as a cancel.
        tap(google)
        runLooper(500)
        var sheet = shadowOf(home).lastIntentSenderRequest
        // The Google sheet is expected as an IntentSender request with code 2018, and its result
        // is handed back under the same code.
        assertEquals(2018, sheet.requestCode)
        // send starts the sheet's activity, which nextStartedActivity then yields.
        sheet.send()
        answerSignInScreen(shadowOf(app).nextStartedActivity, "Cancel") { code, data -> shadowOf(home).callOnActivityResult(2018, code, data) }
        runLooper(1000)
        // The cancel shows login_tip_failed and leaves no current user.
        assertEquals(app.getString(StringIds.login_tip_failed), toast())
        assertFalse(AuthManager.hasCurrentUser())
        // Again (the button's click throttle counts real time), and the user picks the account.
        runLooper(500)
        Thread.sleep(300)
        tap(google)
        runLooper(500)
        sheet = shadowOf(home).lastIntentSenderRequest
        sheet.send()
        answerSignInScreen(shadowOf(app).nextStartedActivity, "Continue") { code, data -> shadowOf(home).callOnActivityResult(2018, code, data) }
        assertTrue(texts(home), runLooper(60_000) { LoginDialog.isLoggedIn() })
        // The provider recorded on the Firebase user and the dialog's login method must both be
        // Google.
        assertEquals("google", AuthManager.getCurrentUser()!!.providerId)
        assertEquals("Google", LoginDialog.getLoginMethod())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun letterDialogFromTheAdRowOffersRemoveAdsAndTheUnpaidStoreRefuses() {
        val home = startToHome()
        val settings = openSettings(home)
        // Tapping the ad row opens LetterDialog.
        settings.row("clAd").performClick()
        runLooper(1000)
        assertTrue(home.supportFragmentManager.fragments.any { it is LetterDialog })
        shot(bound(home, "BaseNavIconBinding", "primaryText"), "letter-dialog")
        // The offer's text has the letter's width, not a narrow column.
        assertTrue(bound(home, "BaseNavIconBinding", "scrollView").width * 2 > bound(home, "BaseNavIconBinding", "coRoot").width)
        // The offer names the store's price (the unpaid store knows no product: the app's own price).
        assertEquals(app.getString(StringIds.libary_letter_content, "$9.99"), (bound(home, "BaseNavIconBinding", "primaryText") as TextView).text.toString())
        // Clicking titleText asks the store, which refuses here, so purchase_fail_hint is shown
        // and no remove-ads is owned.
        bound(home, "BaseNavIconBinding", "titleText").performClick()
        runLooper(1000)
        assertEquals(app.getString(R.string.purchase_fail_hint), toast())
        assertFalse(PurchaseHelper.getInstance().hasRemoveAd())
    }

    @Test
    fun removeAdsRowBuysWhenTheStoreSells() {
        val removeAds = "zencolor.android.iap.remove.inter.banner.ads"
        // A store set before the start: every buy succeeds with order-1 and is then owned, and
        // product knows no product.
        PurchaseManager.setStore(object : PurchaseManager.Store {
            val bought = mutableListOf<PurchaseData>()
            override fun owned() = bought
            override fun buy(productId: String) = PurchaseData(productId, "order-1").also { bought += it }
            override fun product(productId: String): ProductData? = null
        })
        val home = startToHome()
        val settings = openSettings(home)
        // The ad row is shown before the purchase and must be gone after it.
        assertEquals(View.VISIBLE, settings.row("clAd").visibility)
        // nextBtn in the settings binding starts the purchase.
        settings.row("nextBtn").performClick()
        runLooper(1000)
        assertEquals(app.getString(R.string.purchase_success_hint), toast())
        assertTrue(PurchaseHelper.getInstance().hasRemoveAd())
        assertEquals(View.GONE, settings.row("clAd").visibility)
    }

    /** Runs [block] on the app's database off the main thread, as the app's callers do. */
    private fun <T> db(block: (AppDatabase) -> T): T {
        var r: Result<T>? = null
        // Runs on a new thread and joins it; the result, or the exception, is carried back and
        // returned or rethrown on the caller's thread.
        Thread { r = runCatching { block(AppDatabaseHolder.instance.database) } }.apply { start(); join() }
        return r!!.getOrThrow()
    }

    /**
     * ContentServer's private userData field, read by reflection from HomeDriver.server, which
     * must be set first.
     */
    private fun syncStore() = ContentServer::class.java.getDeclaredField("userData").apply { isAccessible = true }.get(HomeDriver.server) as UserDataStore

    @Test
    fun syncSendsEachActionToTheBackEndAndTakesWhatAnotherDeviceSent() {
        signedInBefore()
        // A bonus picture won on another device, as the back end keeps it.
        HomeDriver.server = ContentServer.start(0)
        // A record of type 2 with key bonus_fox that carries a thumbnail.
        syncStore().put(JsonParser.parseString("""[{"record_type":2,"record_key":"bonus_fox","client_side_u_time":1700000000,"data":{"thumbnail":"fox.png"}}]""").asJsonArray)
        startToHome()
        assertTrue(AuthManager.hasCurrentUser())
        assertTrue(runLooper(60_000) { SyncManager.getLastSuccessTime() != null })
        // The daily table must hold the record's thumbnail once the first sync has succeeded.
        assertEquals("fox.png", db { it.getDailyDao().getByIds(listOf("bonus_fox")).single().thumbnail })
        // A hint spent, then a picture begun before restarted from its preview: the restart syncs both.
        db { it.getFriendDao().insertAll(listOf(ImgDetailEntity("cat").apply { progress = 40f; syncState = "synced" })) }
        // Spends one hint, which must reach the server as a record keyed hint.
        HintManager.getInstance().useHint()
        // The restart also runs through db, off the main thread.
        db { ColorSourceLoadHelper.resetImage("cat") }
        // Allows up to 60 s for a record keyed cat to reach the server's store.
        assertTrue("paint record kept", runLooper(60_000) { syncRecords().any { it.asJsonObject.get("record_key").asString == "cat" } })
        val types = syncRecords().map { it.asJsonObject.get("record_type").asInt to it.asJsonObject.get("record_key").asString }
        // containsAll, so other records may be present as well.
        assertTrue(types.toString(), types.containsAll(listOf(1 to "cat", 2 to "bonus_fox", 3 to "DAILY_LAUNCH", 4 to "hint")))
        // The answer marks the paint synced, then the hint: both are waited for.
        assertTrue(runLooper(30_000) { db { it.getFriendDao().getById("cat").syncState } == "synced" && PrefsStore.getString("user_hint_sync_state", "") == "synced" })
    }

    @Test
    @Config(shadows = [ShadowRegionIterator::class])
    fun aFinishCountedOnAnotherDeviceIsTheOneTheNextFinishHereAddsTo() {
        signedInBefore(google = true)
        // Own achievement data: the Painter's second stage at two pictures, kept from an earlier start.
        val dir = kotlin.io.path.createTempDirectory("content").toFile().also { File("stubs/contentserver/data").copyRecursively(it) }
        // replaceFirst lowers only the first threshold of 5 in achievement.json to 2.
        File(dir, "achievement.json").apply { writeText(readText().replaceFirst("\"threshold\": 5", "\"threshold\": 2")) }
        System.setProperty("content.data.dir", dir.path)
        // content.data.dir points the server at the copy only while it starts; finally clears the
        // property even if start fails.
        HomeDriver.server = try { ContentServer.start(0) } finally { System.clearProperty("content.data.dir") }
        // Fetches the achievement data once before the start, ignoring any failure, so the app
        // already holds it.
        runBlocking(Dispatchers.IO) { runCatching { NetService.service.fetchAchievementData() } }
        // Another device finished one picture and claimed the first stage.
        syncStore().put(JsonParser.parseString("""[{"record_type":3,"record_key":"PIC_FINISHED","client_side_u_time":1700000000,"data":{"count":1,"stages":"[{\"id\":\"finish_all_1\",\"achieveTime\":\"1700000000\",\"claimed\":1}]"}}]""").asJsonArray)
        val home = startToHome()
        assertTrue(runLooper(60_000) { SyncManager.getLastSuccessTime() != null })
        // The served cat coloured to its end here.
        val feed = home.getCurrentFragment()!!.requireView().findViewById<LibraryRecyclerView>(id("libraryRecyclerView"))
        assertTrue("feed", runLooper(20_000) { feed.childCount > 0 })
        // Clicking the first picture's TouchScaleFrameLayout opens its colouring page.
        HomeDriver.shown(feed.getChildAt(0), TouchScaleFrameLayout::class.java)!!.performClick()
        val page = { home.supportFragmentManager.fragments.firstOrNull { it is BeltaVoFragment && it.view != null } as BeltaVoFragment? }
        // Loaded means a shown PaintColorView that has colour data and is enabled, plus a shown
        // PanelView.
        assertTrue("picture loaded", runLooper(30_000) { page()?.view?.let { v -> HomeDriver.shown(v, PaintColorView::class.java)?.let { it.colorData != null && it.isEnabled } == true && HomeDriver.shown(v, PanelView::class.java) != null } == true })
        runLooper(2000)
        // Each triple is a number and an x, y point; the four taps fill each region once.
        listOf(Triple(1, 74, 26), Triple(1, 26, 74), Triple(0, 26, 26), Triple(0, 74, 74)).forEach { (n, x, y) -> HomeDriver.colour(page()!!, n, x, y) }
        // The count in the server's PIC_FINISHED record, or null when no such record is there.
        fun uploaded() = syncRecords().map { it.asJsonObject }.firstOrNull { it.get("record_key").asString == "PIC_FINISHED" }?.getAsJsonObject("data")?.get("count")?.asInt
        // The finish_all_2 stage, searched across the stages of every achievement.
        val second = { AchManager.getAchList().flatMap { it.compatStages.orEmpty() }.first { it.compatId == "finish_all_2" } }
        assertTrue("finish page", runLooper(20_000) { home.supportFragmentManager.fragments.any { it is PicFinishFragment } })
        // The picture's fills are reported as the finish page covers it, which uploads the counts.
        runLooper(30_000) { second().compatReachTime != null && uploaded() == 2 }
        assertEquals(2, uploaded())
        assertNotNull(second().compatReachTime)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun logoutFromSettingsEndsTheServerSessionAndTheProvidersOwnSignIn() {
        signedInBefore(google = true)
        online()
        val home = startToHome()
        // Opens the server session before settings is shown.
        serverLogin()
        val settings = openSettings(home)
        fun logout(first: Boolean) {
            // settingLayout is the row that opens the log-out sheet.
            HomeDriver.scrollToAndTap(settings.row("settingLayout"))
            runLooper(1000)
            // On a phone the sheet's title is centred in the window, its button clear of the sides and Cancel a finger's height.
            if (first) {
                val title = bound(home, "BottomSheetDialogBinding", "tvTitle") as TextView
                val button = bound(home, "BottomSheetDialogBinding", "btnConfirm")
                val window = shot(title, "logout-sheet")
                // The title's dark letters on the white sheet, from their first column to their last.
                val top = IntArray(2).also { title.getLocationInWindow(it) }[1]
                // As in the privacy test: columns holding dark ink across the title's rows.
                val inked = (0 until window.width).filter { x -> (top until top + title.height).any { y -> window.getPixel(x, y) and 0xff < 128 } }
                assertEquals(window.width / 2f, (inked.first() + inked.last()) / 2f, 3f)
                // The button must start inside the window and be narrower than it.
                assertTrue(IntArray(2).also { button.getLocationInWindow(it) }[0] > 0 && button.width < title.rootView.width)
                assertTrue(bound(home, "BottomSheetDialogBinding", "tvCancel").height >= 48 * app.resources.displayMetrics.density)
            }
            bound(home, "BottomSheetDialogBinding", "btnConfirm").performClick()
            // The wait's result is asserted with texts(home) as the failure message.
            val out = runLooper(60_000) { !AuthManager.hasCurrentUser() }
            assertTrue(texts(home), out)
            assertEquals(app.getString(R.string.login_logout_success), toast())
            assertFalse(LoginDialog.isLoggedIn())
            assertEquals(View.VISIBLE, settings.row("profileLayout").visibility)
            // The provider's own logout ended the sign-in back end's session.
            assertEquals(null, UserRemote.loadUser(""))
        }
        logout(true)
        // The server's session has ended: another logout is refused.
        val again = runCatching { runBlocking(Dispatchers.IO) { NetService.service.logout() } }.exceptionOrNull()
        assertEquals(401, (again as HttpException).code())
        // Signed in again with Facebook (the quick login's first button, the last method), and out: its token goes too.
        settings.row("settingLoginBtn").performClick()
        runLooper(1000)
        // badgeFrame is the quick login's first button.
        tap(bound(home, "ShapeImageBinding2", "badgeFrame"))
        runLooper(500)
        val asked = shadowOf(home).nextStartedActivityForResult
        answerSignInScreen(asked.intent, "Continue") { code, data -> shadowOf(home).receiveResult(asked.intent, code, data) }
        assertTrue(texts(home), runLooper(60_000) { LoginDialog.isLoggedIn() })
        logout(false)
        // Logging out of Facebook must also clear its current access token.
        assertEquals(null, AccessToken.getCurrentAccessToken())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun deleteAccountFromSettingsDeletesItOnTheServerAndSignsOut() {
        signedInBefore()
        // The sign-in kit's account id, used below to check that its provider entry is removed.
        val account = UserRemote.loadUser("")!!.id
        online()
        val home = startToHome()
        val id = serverLogin()
        val settings = openSettings(home)
        assertTrue(settings.row("bannerLayout").isShown)
        settings.row("bannerLayout").performClick()
        assertTrue(runLooper(3000) { home.getTopFragment() is DeleteAccountFragment })
        runLooper(1000)
        shot(home.window.decorView, "account")
        val page = (home.getTopFragment() as Fragment).requireView()
        // login_platform must lie to the right of login_platform_hint's right edge.
        assertTrue("platform icon clear of its label", page.findViewById<View>(id("login_platform")).left > page.findViewById<View>(id("login_platform_hint")).right)
        (home.getTopFragment() as Fragment).row("titleText").performClick()
        runLooper(1000)
        bound(home, "BottomSheetDialogBinding", "btnConfirm").performClick()
        // Waits for the success dialog's text to appear in any window.
        val done = runLooper(60_000) { roots(home).any { HomeDriver.findClickableWithText(it, app.getString(R.string.account_delete_success_title)) != null } }
        assertTrue(texts(home), done)
        // Confirms the success sheet; after that the server's accounts must no longer hold the id.
        bound(home, "BottomSheetDialogBinding", "btnConfirm").performClick()
        assertFalse(HomeDriver.server!!.accounts.containsValue(id))
        // Deleted through the sign-in kit as well (Facebook's Graph first), then signed out.
        assertTrue(runLooper(10_000) { !UserRemote.providers.containsKey(account) && !AuthManager.hasCurrentUser() })
        assertEquals(null, LoginDialog.getLoginMethod())
        val left = runLooper(5000) { home.supportFragmentManager.fragments.none { it is DeleteAccountFragment } }
        assertTrue(texts(home), left)
        assertEquals(View.VISIBLE, settings.row("profileLayout").visibility)
    }

    @Test
    fun surveyOfTheBackEndPopsUpOnLibraryAndGoOpensItForThisUser() {
        HomeDriver.server = ContentServer.start(0)
        // The survey's URL carries a {luid} placeholder; the URL opened later must hold the user
        // id in its place.
        HomeDriver.server!!.survey = JsonObject().apply { addProperty("survey_id", "s1"); addProperty("url", "https://survey.example/f?u={luid}") }
        val home = startToHome()
        // The user answers the system's notification prompt (asked first): the app's dialog queue moves on.
        val asked = shadowOf(home).lastRequestedPermission!!
        // Answering the notification prompt with a denial lets the app's dialog queue move on.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val shown = runLooper(60_000) { roots(home).any { HomeDriver.findClickableWithText(it, app.getString(R.string.questionnaire_dialog_content)) != null } }
        // DialogManager's private isShowing is read only for the failure message.
        val dm = DialogManager::class.java.getDeclaredField("isShowing").apply { isAccessible = true }.get(DialogManager)
        // The message gathers the screen texts, the survey requests, the icon's visibility, the
        // queue flag, the first-tab state and canAutoShow.
        assertTrue(texts(home) + HomeDriver.server!!.surveyAsked + home.findViewById<View>(id("surveyIcon")).visibility + " dm=" + dm + " tab1=" + home.isFirstTab() + " q=" + questionnaire.QuestionnaireManager.canAutoShow(), shown)
        // The first survey request must have come with this user's id.
        assertEquals(UserId2.instance.getUserId(), HomeDriver.server!!.surveyAsked.first())
        // Cleared so that the next started activity is the survey's.
        shadowOf(app).clearNextStartedActivities()
        bound(home, "BottomSheetDialogBinding", "btnConfirm").performClick()
        assertTrue(runLooper(60_000) { shadowOf(app).peekNextStartedActivity() != null })
        val opened = shadowOf(app).nextStartedActivity.data.toString()
        assertEquals("https://survey.example/f?u=" + UserId2.instance.getUserId(), opened)
        // questionnaire_url must hold the survey id s1.
        assertEquals("s1", PrefsStore.getString("questionnaire_url", ""))
        assertEquals(View.GONE, home.findViewById<View>(id("surveyIcon")).visibility)
    }

    @Test
    fun settingsLinkRowsOpenTheirPages() {
        val home = startToHome()
        val settings = openSettings(home)
        val opened = mutableListOf<String>()
        // Each of the four rows must start one activity with a URL; a row that starts none adds
        // the string null.
        listOf("itemRate", "itemAboutUs", "hintText", "emailText").forEach {
            HomeDriver.scrollToAndTap(settings.row(it))
            runLooper(500)
            opened += shadowOf(app).nextStartedActivity?.data.toString()
        }
        assertTrue(opened[0], opened[0].contains("play.google.com/store/apps/details"))
        assertTrue(opened[1], opened[1].contains("facebook.com"))
        // The last two rows open the privacy URL and the service URL, in that order.
        assertEquals(listOf(SettingFragment.privacyUrl, SettingFragment.serviceUrl), opened.drop(2))
    }

    @Test
    fun restoreRowWithNothingToRestoreOpensTheBenefitsRequest() {
        val home = startToHome()
        val settings = openSettings(home)
        HomeDriver.scrollToAndTap(settings.row("itemRestorePurchase"))
        // Helpshift's lastScreen records the FAQ screen that was opened.
        assertTrue(runLooper(30_000) { Helpshift.lastScreen != null })
        assertEquals("faq:1246", Helpshift.lastScreen!!.first)
        assertFalse(PurchaseHelper.getInstance().hasRemoveAd())
    }

    @Test
    fun notificationPermissionRowAsksForThePermissionWhileNotificationsAreOff() {
        val home = startToHome()
        // Notifications are off before settings opens, so the row must ask for the permission.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val settings = openSettings(home)
        val before = shadowOf(home).lastRequestedPermission
        HomeDriver.scrollToAndTap(settings.row("itemNotificationPermission"))
        runLooper(500)
        val asked = shadowOf(home).lastRequestedPermission
        // The request must be new, not the one recorded during the start.
        assertTrue(asked !== before && asked!!.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
        // push_config must record p2 as the position of the request.
        assertEquals("p2", app.getSharedPreferences("push_config", 0).getString("key_request_permission_position", null))
    }

    @Test
    fun aKolUserKeptOnTheDeviceStaysKolWhenTheStartCheckFailsAndSeesNoAdOffer() {
        // The KOL flag is stored before the start.
        PrefsStore.putBoolean("is_kol_user_key", true)
        val home = startToHome()
        // The splash re-checks the stored KOL user; the check's endpoint does not answer, so the flag stays.
        assertTrue(KolUserHelper.getInstance().isKolUser())
        // A KOL user counts as having remove-ads, so the settings ad row is gone.
        assertTrue(PurchaseHelper.getInstance().hasRemoveAd())
        assertEquals(View.GONE, openSettings(home).row("clAd").visibility)
    }

    /** A sync run while the Library's category is shown leaves it with its pictures, its first page loaded again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSyncWhileTheLibraryIsShownLeavesItsCategoryWithItsPictures() {
        signedInBefore(google = true)
        online()
        val home = startToHome()
        val feed = home.findViewById<LibraryRecyclerView>(R.id.libraryRecyclerView)
        assertTrue(runLooper(60_000) { SyncManager.getLastSuccessTime() != null && feed.childCount > 0 })
        // Counts the first-page requests of the animal category, those with an empty cursor.
        val pages = { HomeDriver.server!!.requests.count { it.key.startsWith("/colorflow/v1/paintcategory/animal/paints?cursor=&") } }
        val before = pages()
        // The device loses its network and gets it back: the app syncs.
        PrefsStore.instance.putString("sync_success_time", null)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Every registered network callback sees the active network lost and then available again.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!); it.onAvailable(cm.activeNetwork!!) }
        val category = { LibraryRecyclerView.getCategory(feed)!!.itemList.size }
        assertTrue("pages asked ${pages() - before}, category ${category()}, shown ${feed.adapter!!.itemCount}",
            runLooper(90_000) { SyncManager.getLastSuccessTime() != null && pages() > before && category() > 0 && feed.adapter!!.itemCount == category() && feed.childCount > 0 })
        // The first child is adapter position 0, so the list is back at the start of its first
        // page.
        assertEquals(0, feed.getChildAdapterPosition(feed.getChildAt(0)))
    }

    /** A paint record sent with no data leaves the other records of the same sync to be taken. */
    @Test
    fun aPaintRecordWithoutDataLeavesTheOtherPicturesOfItsSyncToBeTaken() {
        signedInBefore()
        HomeDriver.server = ContentServer.start(0)
        // Two pictures of another device, the first kept by the back end with no data.
        syncStore().put(JsonParser.parseString("""[{"record_type":1,"record_key":"dog","client_side_u_time":1700000000},{"record_type":1,"record_key":"cat","client_side_u_time":1700000000,"data":{"progress":0.5}}]""").asJsonArray)
        startToHome()
        assertTrue(runLooper(60_000) { SyncManager.getLastSuccessTime() != null })
        // The cat's 0.5 is stored as 50, so the cat is taken even though the dog had no data.
        assertEquals(50f, db { it.getFriendDao().getByIds(listOf("cat")).singleOrNull()?.progress })
    }
}
