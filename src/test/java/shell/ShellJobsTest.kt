/*
 * Drives the home shell's services the way the app reaches them. Most tests call startToHome and
 * then act through real views with tapAt, scrollToAndTap or performClick. runLooper either idles
 * the main looper for the given milliseconds or waits up to that long for a condition, and its
 * Boolean result is asserted. The helpers shown, bound and openSettings find the added fragment of
 * a type, the data binding of a fragment's view and the settings screen reached from the Library.
 * PrefsStore, DialogManager, the feedback helper and other singletons outlive a test, so each test
 * sets the prefs and flags it relies on. closeHome tears HomeActivity down after every test.
 */
package shell

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.pm.ActivityInfo
import android.os.Vibrator
import android.widget.CheckBox
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.binding.EditDialogBinding
import app.binding.FormDialogBinding
import app.binding.HomeFragmentBinding
import app.binding.InputCodeBinding
import app.binding.SettingsBinding
import app.binding.SettingsBinding2
import app.debugdialog.CustomStartDialog
import app.debugdialog.DebugFlags
import app.debugdialog.ShowInfoDialog
import app.debugdialog.StartPrefs
import app.orientation.OrientationManager
import com.helpshift.Helpshift
import com.minovex.business.color.AchDebugActivity
import com.minovex.business.color.DebugActivity
import com.minovex.business.color.FinishDebugActivity
import com.minovex.business.color.VibrationEffectFragment
import com.minovex.bussiness.setting.SettingFragment
import contentserver.ContentServer
import happy.paint.number.color.draw.puzzle.R
import library.LibraryFragment
import org.robolectric.shadows.ShadowDialog
import skin.SkinManager
import androidx.lifecycle.Lifecycle
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.home.DateChangeListener
import app.home.DateChangeManager
import app.home.DateChangedReceiver
import app.broadcast.ScreenStateReceiverManager
import app.navigation.getNavigator
import app.navigation.navigate
import app.scoredialog.ScoreDialogManager
import app.storage.PrefsStore
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.HomeViewModel
import app.extensions.showThumbAnimFromRect
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import privacy.PrivacyDialog
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome
import start.HomeDriver.scrollToAndTap
import start.HomeDriver.tapAt
import java.time.Duration

/** The home shell's services, reached as the app reaches them: from the start, on HomeActivity. */
@RunWith(AndroidStartRunner::class)
class ShellJobsTest {

    /**
     * A bare fragment with a plain View as its content, so the navigation test sees only the
     * navigator's effect on lifecycle and visibility.
     */
    class Screen : Fragment() {
        /**
         * A new View is made on each creation; nothing else is inflated.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = View(inflater.context)
    }

    @Test
    fun navigatorPushesScreensOntoHomeAndPopsThemOnBack() {
        val home = startToHome()
        val first = Screen()
        val second = Screen()
        // navigate pushes the screen onto HomeActivity. The fragment transaction takes effect only
        // once the looper runs.
        home.navigate(first)
        runLooper(500)
        assertTrue(first.isVisible && first.isResumed)
        home.navigate(second)
        runLooper(500)
        // The covered screen is hidden and no longer resumed.
        assertTrue(second.isVisible && first.isHidden)
        // The covered screen is held at STARTED: it stays created but is hidden and paused.
        assertEquals(Lifecycle.State.STARTED, first.lifecycle.currentState)
        // popFragment removes the top screen, and the one below becomes visible and resumed again.
        home.getNavigator()!!.popFragment(second)
        runLooper(500)
        assertFalse(second.isAdded)
        assertTrue(first.isVisible && first.isResumed)
    }

    @Test
    fun dialogQueueShowsOneDialogAtATimeInLevelOrder() {
        startToHome()
        // The queue is shared by all tests, so it is emptied first.
        DialogManager.clear()
        val shown = mutableListOf<String>()
        val dismiss = mutableMapOf<String, () -> Unit>()
        // Each event's show action records its name and keeps the onDismiss callback. The test
        // then decides when each dialog closes, and the next one in the queue can appear only
        // after that.
        fun event(level: DialogLevel, order: Int, name: String) =
            DialogEvent(level, order) { onDismiss -> shown += name; dismiss[name] = onDismiss }
        // The first event, enqueued with fromLibrary = true, shows at once. Every later event
        // waits while it is up.
        DialogManager.enqueue(event(DialogLevel.Low, 1, "first"), fromLibrary = true)
        DialogManager.enqueue(event(DialogLevel.Low, 2, "low"))
        DialogManager.enqueue(event(DialogLevel.High, 1, "high"))
        // This event has the same level and order as "high" and is never shown: after every
        // dismissal only three names were recorded.
        DialogManager.enqueue(event(DialogLevel.High, 1, "same level and order"))
        assertEquals(listOf("first"), shown)
        dismiss.getValue("first")()
        // The High event shows before the Low one, even though the Low one was enqueued first.
        assertEquals(listOf("first", "high"), shown)
        dismiss.getValue("high")()
        assertEquals(listOf("first", "high", "low"), shown)
        dismiss.getValue("low")()
        assertEquals(3, shown.size)
    }

    @Test
    fun bottomSheetDialogSlidesInRunsItsActionAndCloses() {
        val home = startToHome()
        var sure = 0
        var dismissed = 0
        val custom = TextView(home).apply { text = "custom part" }
        // show() returns the dialog view itself, cast here so the test can read its binding. The
        // sure action counts taps and the dismiss callback counts closings.
        val sheet = app.dialog.DialogConfig2.Builder().setTitle("Sheet title").setCustomView(custom)
            .setSureButton("Go") { sure++ }.setDismissCallback { dismissed++ }.build(home).show() as app.dialog.impl.BottomSheetDialogView
        runLooper(1000)
        val views = sheet.mBinding
        // The text given to setTitle appears in the binding's footerText.
        assertEquals("Sheet title", views.footerText.text.toString())
        assertTrue(views.containerLayout.isShown && custom.isShown)
        // A tap on the action button runs the sure action once. The sheet then removes itself, and
        // the dismiss callback runs exactly once.
        tapAt(views.actionButton)
        assertEquals(1, sure)
        assertTrue(runLooper(3000) { !sheet.isAdded })
        assertEquals(1, dismissed)
    }

    @Test
    fun dialogQueueWaitsWhileHomeIsNotInFront() {
        // startToHome is not called here, so HomeActivity is not in front and the event must stay
        // queued.
        DialogManager.clear()
        var shown = false
        DialogManager.enqueue(DialogEvent(DialogLevel.Medium, 1) { shown = true }, fromLibrary = true)
        assertFalse(shown)
        // The event is still held under its level and order, even though it did not show.
        assertTrue(DialogManager.hasEvent(DialogLevel.Medium, 1))
    }

    @Test
    fun dayChangeReachesTheListenersOnce() {
        val home = startToHome()
        var calls = 0
        val listener = object : DateChangeListener {
            override fun onDateChanged() { calls++ }
        }
        DateChangeManager.addListener(listener)
        // The same listener is added twice but is called only once per day change, so a duplicate
        // add has no effect.
        DateChangeManager.addListener(listener)
        // HomeActivity registered the receiver when the splash closed.
        home.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        runLooper(500)
        assertEquals(1, calls)
        // A time tick reaching the same receiver does not count as a day change.
        DateChangedReceiver().onReceive(home, Intent(Intent.ACTION_TIME_TICK))
        assertEquals(1, calls)
        DateChangeManager.removeListener(listener)
        // Once the listener is removed, a later date change no longer reaches it.
        DateChangedReceiver().onReceive(home, Intent(Intent.ACTION_DATE_CHANGED))
        assertEquals(1, calls)
    }

    @Test
    fun appRoutesReceiversThroughTheScreenStateManagerAndUnregistersThem() {
        val app = RuntimeEnvironment.getApplication()
        var plain = 0
        var screen = 0
        val plainReceiver = object : BroadcastReceiver() { override fun onReceive(c: Context?, i: Intent?) { plain++ } }
        val screenReceiver = object : BroadcastReceiver() { override fun onReceive(c: Context?, i: Intent?) { screen++ } }
        // This receiver is not exported and its intent carries the package, so only this app
        // delivers to it.
        app.registerReceiver(plainReceiver, IntentFilter("shell.test.PLAIN"), Context.RECEIVER_NOT_EXPORTED)
        app.registerReceiver(screenReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        // The shared screen receiver comes from scheduleRegister, as the ad start asks for it.
        ScreenStateReceiverManager.INSTANCE.scheduleRegister()
        runLooper(100)
        fun send() {
            app.sendBroadcast(Intent("shell.test.PLAIN").setPackage(app.packageName))
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
            runLooper(500)
        }
        send()
        // Each receiver hears its own broadcast exactly once.
        assertEquals(1 to 1, plain to screen)
        app.unregisterReceiver(plainReceiver)
        app.unregisterReceiver(screenReceiver)
        // After both are unregistered, the counts stay at one each.
        send()
        assertEquals(1 to 1, plain to screen)
    }

    @Test
    fun rateUsWaitsForTheLaunchGapAfterItsFirstShowing() {
        startToHome()
        // A show count of 1 marks the dialog as shown before, so the launch-gap rule applies
        // rather than the first-showing rule.
        PrefsStore.setInt("dialog_score_show_count", 1)
        val answers = mutableListOf<Boolean>()
        // Shown at a later launch than now: the 2-launch gap isn't reached, no answer at all.
        PrefsStore.setInt("pre_last_show_launch_day", 1000)
        // Here the callback is not called at all, which is different from being called with false.
        ScoreDialogManager.instance.checkShow { answers += it }
        assertTrue(answers.isEmpty())
        // A launch day of -10 lies far behind the current launch, so the gap is passed and the
        // answer is true.
        PrefsStore.setInt("pre_last_show_launch_day", -10)
        ScoreDialogManager.instance.checkShow { answers += it }
        assertEquals(listOf(true), answers)
    }

    @Test
    fun rateUsFirstNeedsThirtyFinishedPictures() {
        startToHome()
        // A show count of 0 means this is the first showing. A fresh start has no finished
        // pictures, so the answer is false.
        PrefsStore.setInt("dialog_score_show_count", 0)
        val answers = mutableListOf<Boolean>()
        ScoreDialogManager.instance.checkShow { answers += it }
        // The answer may arrive later, so the test waits up to five seconds for it.
        runLooper(5_000) { answers.isNotEmpty() }
        assertEquals(listOf(false), answers)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // for its screenshot
    fun rateUsStarsTappedEnableRateAndAFullScoreOpensTheStore() {
        val home = startToHome()
        // The user answers the system's notification prompt (asked first): the dialog queue moves on.
        val asked = shadowOf(home).lastRequestedPermission!!
        // Every requested permission is answered as denied.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        // Shown before, its launch gap passed: a finished picture brings it up when home is back in front.
        PrefsStore.setInt("dialog_score_show_count", 1)
        PrefsStore.setInt("pre_last_show_launch_day", -10)
        // A colour-complete event at 100 for "cat" counts as a finished picture.
        app.beltavo.ColorSourceLoadHelper.postImgChange(com.minovex.bussiness.common.event.ColorImgChangeEvent("cat", 100f, "color_complete"))
        // Pausing and resuming the started controller brings home back to the front, which is when
        // the queued dialog may show.
        HomeDriver.started!!.pause().resume()
        assertTrue("rate-us shown", runLooper(5000) { home.shown<app.dialog.impl.BottomSheetDialogView>() != null })
        // Idles further before the sheet's views are read and measured.
        runLooper(1500)
        val sheet = home.shown<app.dialog.impl.BottomSheetDialogView>()!!
        val rate = sheet.mBinding.actionButton
        val stars = sheet.mBinding.topFrame.findViewById<ViewGroup>(R.id.ll_star)
        fun star(n: Int) = stars.getChildAt(n - 1)
        fun selected() = (1..5).filter { star(it).isSelected }
        assertEquals(5, stars.childCount)
        // Rate stays disabled until a star is selected.
        assertFalse(rate.isEnabled)
        // On a phone its title is centred in the window over the centred stars, Rate clear of the sides, Rate and Cancel a finger's height.
        val root = stars.rootView
        val shot = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(shot))
        java.io.File("target/rate-us-sheet.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        fun x(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]
        val title = sheet.mBinding.footerText
        val top = IntArray(2).also { title.getLocationInWindow(it) }[1]
        // A column counts as inked if some pixel in the title's rows has a low byte under 128. For
        // example, black has 0 there and is inked, while white has 255 and is not.
        val inked = (0 until shot.width).filter { x -> (top until top + title.height).any { y -> shot.getPixel(x, y) and 0xff < 128 } }
        // The middle of the first and last inked columns must lie within 3 px of the window's
        // centre.
        assertEquals(shot.width / 2f, (inked.first() + inked.last()) / 2f, 3f)
        // The stars run from star 1's left edge to star 5's right edge, and that span's centre
        // must be within 1 px of the window's centre.
        assertEquals(shot.width / 2f, (x(star(1)) + x(star(5)) + star(5).width) / 2f, 1f)
        // The margins are 16 raw pixels on each side, not dp.
        assertTrue("Rate at ${x(rate)}, ${rate.width} wide", x(rate) >= 16 && x(rate) + rate.width <= shot.width - 16)
        // 48 dp is converted to pixels; at a density of 2 the minimum is 96 px. Both rate and
        // titleText must reach it.
        assertTrue(listOf(rate, sheet.mBinding.titleText).all { it.height >= 48 * home.resources.displayMetrics.density })
        // The first star selects one; tapped again it clears, and Rate is off again.
        tapAt(star(1))
        assertEquals(listOf(1) to true, selected() to rate.isEnabled)
        Thread.sleep(350) // a star takes one tap in 300 ms
        tapAt(star(1))
        assertEquals(emptyList<Int>() to false, selected() to rate.isEnabled)
        // The third selects the stars up to it; the fifth all of them.
        tapAt(star(3))
        // A tap on the third star selects stars one to three, and Rate turns on.
        assertEquals(listOf(1, 2, 3) to true, selected() to rate.isEnabled)
        tapAt(star(5))
        assertEquals((1..5).toList(), selected())
        // With all five stars selected, Rate starts an activity whose data contains the store's
        // details path, and the sheet then closes.
        tapAt(rate)
        val store = shadowOf(home).nextStartedActivity
        assertTrue("$store", store?.dataString?.contains("play.google.com/store/apps/details") == true)
        assertTrue(runLooper(3000) { home.shown<app.dialog.impl.BottomSheetDialogView>() == null })
    }

    /**
     * Gives the last added fragment of type T, or null if there is none.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded }

    /**
     * Collects the text of every shown TextView in every window the shadow window manager holds,
     * so text in dialogs outside the activity's own view also counts.
     */
    private fun windowTexts(home: HomeActivity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(home.windowManager).views.forEach { walk(it) }
        return texts
    }

    /**
     * Returns the fragment's binding from its root view. The !! fails if that view was not
     * inflated through data binding.
     */
    private fun <T : ViewDataBinding> Fragment.bound(): T = DataBindingUtil.getBinding<T>(requireView())!!

    /** Library tab → its nav icon (the settings entry) → the settings screen. */
    private fun openSettings(home: HomeActivity): SettingFragment {
        // The cast throws unless the current fragment is the Library.
        val library = home.getCurrentFragment() as LibraryFragment
        // performClick runs the click listener without a touch.
        library.bound<HomeFragmentBinding>().navIcon.performClick()
        // The result is not asserted here; the !! below fails if settings never appeared.
        runLooper(2000) { home.shown<SettingFragment>()?.isResumed == true }
        return home.shown<SettingFragment>()!!
    }

    @Test
    fun feedbackOpensFromSettingsAndUnreadRepliesBadgeTheLibraryIcon() {
        val home = startToHome()
        val settings = openSettings(home)
        // Tapping itemHelp opens the feedback conversation.
        scrollToAndTap(settings.bound<SettingsBinding2>().itemHelp)
        assertTrue(runLooper(5000) { Helpshift.lastScreen != null })
        // lastScreen pairs the screen's name with the config passed to it.
        val (screen, config) = Helpshift.lastScreen!!
        assertEquals("conversation", screen)
        @Suppress("UNCHECKED_CAST")
        val custom = config["customMetadata"] as Map<String, Any?>
        // A fresh user has finished no pictures.
        assertEquals(0, custom["finishedCount"])
        // Opening feedback stores an open time. The default of -1 would show that no time was
        // stored.
        assertTrue(PrefsStore.getInt("feedback_open_time", -1) >= 0)
        home.onBackPressed()
        runLooper(1000)
        // A reply arrives: the Library's nav icon shows its badge until settings are opened.
        Helpshift.listener!!.onEventOccurred("receivedUnreadMessageCount", mapOf("count" to 2))
        val library = home.getCurrentFragment() as LibraryFragment
        assertEquals(View.VISIBLE, library.bound<HomeFragmentBinding>().navIcon.mBinding.divider.visibility)
    }

    @Test
    fun phoneStaysPortraitAndTheDebugSkinEntriesSwitchTheSkin() {
        val home = startToHome()
        assertTrue(OrientationManager.isPortrait())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.requestedOrientation)
        PrefsStore.putBoolean("color_debug", true) // as DebugDialog's password does
        val settings = openSettings(home).bound<SettingsBinding2>()
        val skinChanges = mutableListOf<Boolean>()
        // Records whether the skin is light at each theme change, so the test can count the
        // changes and see their kind.
        SkinManager.getInstance().addObserver(object : contract.CollectContract {
            override fun changeTheme() { skinChanges += SkinManager.getInstance().isLightSkinType() }
        })
        // Light, then dark: with no collection theme chosen, the base skin stays the dark one.
        scrollToAndTap(settings.itemFeedback)
        assertTrue(runLooper(5000) { skinChanges.size == 1 })
        scrollToAndTap(settings.itemNotification)
        assertTrue(runLooper(5000) { skinChanges.size == 2 })
        assertEquals(listOf(false, false), skinChanges)
        // A window then shows the text "success".
        assertTrue(windowTexts(home).contains("success"))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // for its screenshot
    fun debugPasswordInSettingsOpensTheDebugPanel() {
        val home = startToHome()
        var settings = openSettings(home)
        // Before the password the debug entry opens nothing.
        scrollToAndTap(settings.bound<SettingsBinding2>().itemChangeLanguage)
        runLooper(500)
        assertEquals(null, home.shown<DebugActivity>())
        // A long press on the status text opens the password dialog.
        settings.bound<SettingsBinding2>().statusText.performLongClick()
        runLooper(1000)
        val password = home.shown<app.dialog.DebugDialog>()!!.bound<FormDialogBinding>()
        // Its title, input and OK button stand worded one under another (target/debug-password.png).
        assertTrue(runLooper(3000) { password.loadingFrame.visibility == View.GONE })
        val parts = listOf(password.titleView, password.inputEdit, password.confirmButton)
        val rects = parts.map { android.graphics.Rect().also { r -> it.getGlobalVisibleRect(r) } }
        // Each part has a height, and its bottom is at or above the next part's top, so they stand
        // one under another.
        assertTrue("$rects", rects.zipWithNext().all { (a, b) -> a.height() > 0 && a.bottom <= b.top })
        assertEquals(listOf("Debug", "Password", home.getString(R.string.pbn_common_btn_ok)), listOf(password.titleView.text, password.inputEdit.hint, password.confirmButton.text).map { it.toString() })
        val shot = android.graphics.Bitmap.createBitmap(home.window.decorView.width, home.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888)
        home.window.decorView.draw(android.graphics.Canvas(shot))
        java.io.File("target/debug-password.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Typing the password and tapping OK sets color_debug.
        password.inputEdit.setText("lxdebug2018")
        tapAt(password.confirmButton)
        runLooper(1000)
        assertTrue(PrefsStore.getBoolean("color_debug", false))
        home.onBackPressed()
        runLooper(1000)
        // Back left the settings screen, so it is opened again and its binding read anew.
        settings = openSettings(home)
        val entry = settings.bound<SettingsBinding2>().itemChangeLanguage
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        assertTrue(runLooper(2000) { home.shown<DebugActivity>()?.isResumed == true })
        val panel = home.shown<DebugActivity>()!!.bound<SettingsBinding>()
        // A setting of the panel is stored at once.
        panel.toggleSwitch6.isChecked = !panel.toggleSwitch6.isChecked
        // The switch's new state is in prefs straight away under "startDialog", with true as the
        // default.
        assertEquals(panel.toggleSwitch6.isChecked, PrefsStore.getBoolean("startDialog", true))
    }

    @Test
    fun debugPanelOpensItsSubScreens() {
        // Android grants the manifest's normal permissions at install; Robolectric leaves that to the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.VIBRATE)
        val home = startToHome()
        PrefsStore.putBoolean("color_debug", true)
        scrollToAndTap(openSettings(home).bound<SettingsBinding2>().itemChangeLanguage)
        runLooper(2000) { home.shown<DebugActivity>()?.isResumed == true }
        val panel = home.shown<DebugActivity>()!!.bound<SettingsBinding>()
        // Finish counters: a screen of its own that stores what is typed when it closes.
        panel.textLabel7.performClick()
        // The click only asks for the activity; Robolectric does not start it, so the test builds
        // it from the captured intent.
        val finishIntent = shadowOf(home).nextStartedActivity
        assertEquals(FinishDebugActivity::class.java.name, finishIntent.component!!.className)
        val finish = Robolectric.buildActivity(FinishDebugActivity::class.java, finishIntent).setup().get()
        // The screen's binding is found on the first child of the content view.
        val counters = DataBindingUtil.findBinding<InputCodeBinding>(finish.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        counters.firstEditText.setText("7")
        // Leaving the screen (Robolectric's back shadow skips the activity's own finish, so it is called as back does).
        finish.finish()
        assertTrue(finish.isFinishing)
        // The typed 7 is stored as the all-complete finish count.
        assertEquals(7, PrefsStore.getInt("finish_allcomplete_count", 0))
        // Achievement data: its own screen lists the behaviours.
        panel.textLabel3.performClick()
        val achIntent = shadowOf(home).nextStartedActivity
        assertEquals(AchDebugActivity::class.java.name, achIntent.component!!.className)
        val ach = Robolectric.buildActivity(AchDebugActivity::class.java, achIntent).setup().get()
        runLooper(2000)
        // After two seconds the achievement screen is still open, so it did not close itself.
        assertFalse(ach.isFinishing)
        // Vibration effects: a screen pushed on home that vibrates as typed.
        panel.textLabel16.performClick()
        assertTrue(runLooper(2000) { home.shown<VibrationEffectFragment>()?.isResumed == true })
        val vibration = home.shown<VibrationEffectFragment>()!!.bound<EditDialogBinding>()
        // The duration is 300 and the amplitude is 80. The vibrator's shadow then reports
        // vibrating, which needs the VIBRATE permission granted at the start of the test.
        vibration.vibratorSeek.setText("300")
        vibration.vibratorAmplitudeSeek.setText("80")
        vibration.vibrateButton.performClick()
        assertTrue(shadowOf(home.getSystemService(Vibrator::class.java)).isVibrating)
        // Back pops the vibration screen off home.
        home.onBackPressed()
        runLooper(1000)
        // The config info dialog shows the A/B config.
        panel.textLabel1.performClick()
        // The config info opens as a dialog fragment whose dialog is showing.
        assertTrue(runLooper(2000) { home.shown<ShowInfoDialog>()?.dialog?.isShowing == true })
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // for its screenshot
    fun achievementDataScreenListsTheStoredRowsAndSaveStoresAnEditedCount() {
        val home = startToHome()
        val dao = app.database.AppDatabaseHolder.instance.database.getTaskDao()
        // Reads every task row on the IO dispatcher and blocks until they arrive. A null result
        // counts as no rows.
        fun stored() = kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { dao.all.orEmpty() }
        // The start writes a DAILY_LAUNCH row, and the test waits until it is stored.
        assertTrue(runLooper(5000) { stored().any { it.key == "DAILY_LAUNCH" } })
        PrefsStore.putBoolean("color_debug", true)
        scrollToAndTap(openSettings(home).bound<SettingsBinding2>().itemChangeLanguage)
        runLooper(2000) { home.shown<DebugActivity>()?.isResumed == true }
        scrollToAndTap(home.shown<DebugActivity>()!!.bound<SettingsBinding>().textLabel3)
        val ach = Robolectric.buildActivity(AchDebugActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = ach.binding.recyclerView
        val rows = stored()
        // The list shows one row per stored row.
        assertTrue(runLooper(3000) { list.childCount == rows.size })
        // Each row shows its key and, in its input, its count, on screen.
        val shown = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
        fun ViewGroup.part(i: Int) = getChildAt(i) as TextView
        // Both the key view and the count view of every row are visible on screen.
        assertTrue(shown.all { r -> (0..1).all { r.part(it).getGlobalVisibleRect(android.graphics.Rect()) } })
        // Both sides are sorted by key, so the list's order need not match the database's order.
        assertEquals(rows.map { listOf(it.key, it.count.toString()) }.sortedBy { it[0] }, shown.map { r -> (0..1).map { r.part(it).text.toString() } }.sortedBy { it[0] })
        val input = shown.first { it.part(0).text == "DAILY_LAUNCH" }.part(1) as EditText
        // Adding 5 guarantees the new count differs from the stored one; a stored 1 becomes 6.
        val count = rows.first { it.key == "DAILY_LAUNCH" }.count + 5
        tapAt(input)
        input.setText(count.toString())
        val shot = android.graphics.Bitmap.createBitmap(ach.window.decorView.width, ach.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888)
        ach.window.decorView.draw(android.graphics.Canvas(shot))
        java.io.File("target/ach-debug.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Tapping the save text closes the screen and writes the count to both the database and
        // the behaviour manager.
        tapAt(ach.binding.textView)
        assertTrue(runLooper(3000) { ach.isFinishing })
        assertEquals(count, stored().first { it.key == "DAILY_LAUNCH" }.count)
        assertEquals(count, app.achievement2.AchievementTypes.AchievementBehaviorManager.getCount("DAILY_LAUNCH"))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // for its screenshot
    fun finishCountersScreenShowsItsInputsAndItsBackIconStoresATypedCount() {
        val home = startToHome()
        PrefsStore.putBoolean("color_debug", true)
        scrollToAndTap(openSettings(home).bound<SettingsBinding2>().itemChangeLanguage)
        runLooper(2000) { home.shown<DebugActivity>()?.isResumed == true }
        scrollToAndTap(home.shown<DebugActivity>()!!.bound<SettingsBinding>().textLabel7)
        val finish = Robolectric.buildActivity(FinishDebugActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val b = finish.binding
        val inputs = listOf(b.firstEditText, b.secondEditText, b.thirdEditText, b.fourthEditText, b.fifthEditText)
        // The title, the back icon and each input (its stored count in it) on screen, a finger's height.
        val finger = (48 * finish.resources.displayMetrics.density).toInt()
        // The title, the back icon and all five inputs must be visible and at least a finger's
        // size in both width and height.
        assertTrue(b.textView.text.isNotEmpty() && (inputs + b.imageView + b.textView).all { it.getGlobalVisibleRect(android.graphics.Rect()) && it.height >= finger && it.width >= finger })
        tapAt(b.firstEditText)
        b.firstEditText.setText("12")
        val shot = android.graphics.Bitmap.createBitmap(finish.window.decorView.width, finish.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888)
        finish.window.decorView.draw(android.graphics.Canvas(shot))
        java.io.File("target/finish-counters.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Tapping the back icon marks the activity as finishing.
        tapAt(b.imageView)
        assertTrue(runLooper(2000) { finish.isFinishing })
        // Android's back then calls the activity's finish(), which Robolectric's back shadow skips: called as back does.
        finish.finish()
        // The typed 12 is stored as the all-complete finish count.
        assertEquals(12, PrefsStore.getInt("finish_allcomplete_count", 0))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // under the legacy graphics mode the tap on the dialog window's OK did not reach the button
    fun startCheckUrlAsksForTheStartSettingsBeforeLoading() {
        // A server is started only if HomeDriver does not already hold one.
        if (HomeDriver.server == null) HomeDriver.server = ContentServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent carries a startCheck url extra, which makes the start ask for its
        // settings before loading.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("url", "startCheck://debug")
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch)
        // The controller is kept in HomeDriver.started, the field through which the rate-us test
        // pauses and resumes the running activity.
        HomeDriver.started = controller
        val home = controller.setup().get() as HomeActivity
        runLooper(1000)
        // The start-settings dialog is found by its fragment tag.
        val dialog = home.supportFragmentManager.findFragmentByTag("startCheck") as CustomStartDialog
        val root = dialog.dialog!!.window!!.decorView
        // While the dialog is open, the home content is not shown.
        assertFalse(home.isContentShown())
        root.findViewById<EditText>(R.id.editSplashDelay).setText("1500")
        root.findViewById<CheckBox>(R.id.allDebug).isChecked = true
        tapAt(root.findViewById<View>(R.id.btnOk))
        runLooper(1000)
        // The typed delay is stored as a string in StartPrefs, and the allDebug check box sets the
        // debug flag.
        assertEquals("1500", StartPrefs(app).getString("editSplashDelay", null))
        assertTrue(DebugFlags.allDebug)
        // Loading goes on as at any start: privacy, splash, home.
        if (PrivacyDialog.isDialogShowing()) {
            // The OK string is looked up by its resource name.
            val ok = app.getString(app.resources.getIdentifier("pbn_common_btn_ok", "string", app.packageName))
            tapAt(HomeDriver.findClickableWithText(home.window.decorView, ok)!!)
        }
        // Loading is given up to a minute to reach the home content.
        assertTrue(runLooper(60_000) { home.isContentShown() })
    }

    @Test
    fun libraryIconLongPressOpensTheColouringDebugMenuAndTheFloatingButtonStaysOff() {
        val home = startToHome()
        val windows = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(home.windowManager)
        // The release switch keeps the floating button off: showContent added no window for it.
        assertTrue(windows.views.none { it.javaClass.name.startsWith("debug.") })
        val navIcon = (home.getCurrentFragment() as LibraryFragment).bound<HomeFragmentBinding>().navIcon
        // Without color_debug, a long press opens no colouring debug menu.
        navIcon.performLongClick()
        runLooper(500)
        assertFalse(ShadowDialog.getLatestDialog() is app.beltavo.DebugDialog)
        // With the flag set, the same long press opens and shows the menu.
        PrefsStore.putBoolean("color_debug", true)
        navIcon.performLongClick()
        runLooper(500)
        val menu = ShadowDialog.getLatestDialog()
        assertTrue("$menu", menu is app.beltavo.DebugDialog && menu.isShowing)
        // Its rows scroll within the window: Dismiss, far below its bottom, is reached and closes it on a touch.
        scrollToAndTap(menu.findViewById(R.id.btnDismiss))
        assertFalse(menu.isShowing)
    }

    @Test
    fun withMusicOnTheBackgroundMusicPlaysFromTheStart() {
        startToHome()
        // Music is enabled by default, and the player is playing within five seconds of the start.
        assertTrue(app.music.BgmPlayer.enabled)
        assertTrue(runLooper(5000) { app.music.BgmPlayer.getPlayer()?.isPlaying == true })
    }

    @Test
    fun feedbackCountsRepliesPerScreenAndPromptsOnceHelpWasOpened() {
        val counts = mutableMapOf<String, Int>()
        // Each observer stores the latest count under its source.
        fun observer(source: String) = object : app.feedback.FeedbackHelper.FeedbackObserver {
            override fun getSource() = source
            override fun onCountChanged(count: Int) { counts[source] = count }
        }
        val home = observer("home_scr")
        val setting = observer("setting_scr")
        // No help opened yet: no prompt, the support SDK stays uninstalled.
        app.feedback.FeedbackHelper.promptIfRecentlyOpened()
        // A null platform id means the support SDK was never installed.
        assertEquals(null, Helpshift.platformId)
        // Storing today's day number as the open time makes the prompt see help as recently
        // opened.
        PrefsStore.putInt("feedback_open_time", com.minovex.bussiness.common.timestamp.UserTimestamp.getDaysSinceFirstOpen())
        app.feedback.FeedbackHelper.promptIfRecentlyOpened()
        assertTrue(Helpshift.platformId != null)
        app.feedback.FeedbackHelper.addObserver(home)
        app.feedback.FeedbackHelper.addObserver(setting)
        Helpshift.listener!!.onEventOccurred("receivedUnreadMessageCount", mapOf("count" to 3))
        // Both observers get the full unread count of 3.
        assertEquals(mapOf("home_scr" to 3, "setting_scr" to 3), counts)
        // Opening settings marks the home's replies read; the settings screen keeps its own count.
        app.feedback.FeedbackHelper.markHomeViewed()
        assertEquals(mapOf("home_scr" to 0, "setting_scr" to 3), counts)
        Helpshift.listener!!.onEventOccurred("receivedUnreadMessageCount", mapOf("count" to 4))
        // A new total of 4 reaches home as 1, which is 4 minus the 3 already viewed, while
        // settings gets all 4.
        assertEquals(mapOf("home_scr" to 1, "setting_scr" to 4), counts)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the slogan's font measured; its screenshot
    fun theSplashShowsTheDayCountSloganWholeInItsPlaceWithTheLogo() {
        // A user on their 10th day, in the dynamic slogan's group a: the splash's slogan counts the days.
        PrefsStore.putLong("app_real_use_day", 10)
        // Music off: its fade runs on its own thread, whose frames the paused Choreographer below would hold.
        settings.SettingsPrefs.setBgmSoundsWithSync(false)
        // The player is initialised after music is switched off.
        app.music.BgmPlayer.init()
        // The A/B cache sits behind a Kotlin lazy delegate, so its hidden backing field is read by
        // reflection to force group a.
        val cache = app.abtest.ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(app.abtest.ABTestManager2) as Lazy<HashMap<String, String>>).value["launch_dynamic_slogan"] = "a"
        HomeDriver.server = ContentServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        HomeDriver.started = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch)
        val home = HomeDriver.started!!.setup().get() as HomeActivity
        runLooper(1000)
        // The host's Choreographer runs an animation's frames all at once: paused, they follow the looper's clock.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        // The first clickable with the OK text is tapped, which lets the start go on to the
        // splash.
        tapAt(HomeDriver.findClickableWithText(home.window.decorView, app.getString(R.string.pbn_common_btn_ok))!!)
        val decor = home.window.decorView
        val slogan = { HomeDriver.shown(decor, com.minovex.bussiness.common.ui.slogan.SloganTextView::class.java) }
        // The slogan counts as shown once it has text and has faded in past an alpha of 0.9.
        assertTrue("slogan shown", runLooper(5000) { slogan()?.text?.isNotEmpty() == true && slogan()!!.alpha > 0.9f })
        val text = slogan()!!
        // The text is the group-a slogan formatted with the 10 days.
        assertEquals(String.format(app.getString(R.string.slogan_activity_a), 10), text.text.toString())
        val shot = android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888)
        decor.draw(android.graphics.Canvas(shot))
        java.io.File("target/splash.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        val inWindow = android.graphics.Rect(0, 0, decor.width, decor.height)
        // The slogan's left edge sits at 32 dp; at a density of 2 that is 64 px, with 1 px of
        // tolerance.
        assertEquals(32 * home.resources.displayMetrics.density, at[0].toFloat(), 1f)
        assertTrue("slogan at ${at.toList()}, ${text.width}x${text.height}", inWindow.contains(android.graphics.Rect(at[0], at[1], at[0] + text.width, at[1] + text.height)) && at[1] > 0)
        // Its whole text is laid out in the lines it may have and shown.
        val layout = text.layout
        // The last line ends at the text's last character, so no character falls outside the
        // layout.
        assertEquals("${text.text}", text.text.length, layout.getLineEnd(layout.lineCount - 1))
        assertTrue(layout.lineCount <= text.maxLines && text.height >= layout.height)
        // The logo is shown in the window, apart from the slogan.
        val logo = DataBindingUtil.findBinding<app.binding.SloganCardBinding>(text)!!.logoImage
        val logoAt = IntArray(2).also { logo.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + logo.width, it[1] + logo.height) }
        // The logo must be shown, have a height, lie within the window and not overlap the
        // slogan's box.
        assertTrue("logo $logoAt", logo.isShown && logo.height > 0 && inWindow.contains(logoAt) && !logoAt.intersect(at[0], at[1], at[0] + text.width, at[1] + text.height))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the pages drawn
    fun theGuidePagesNextButtonShowsItsWordTurnsThePagesAndGetStartedLiesWhole() {
        // A new user of the guide pages' group a, on a phone of 320x470 dp, after the privacy sheet.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp")
        val cache = app.abtest.ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (cache.get(app.abtest.ABTestManager2) as Lazy<HashMap<String, String>>).value["launch_new_pages"] = "a"
        HomeDriver.server = ContentServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        HomeDriver.started = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch)
        val home = HomeDriver.started!!.setup().get() as HomeActivity
        runLooper(1000)
        tapAt(HomeDriver.findClickableWithText(home.window.decorView, app.getString(R.string.pbn_common_btn_ok))!!)
        val decor = home.window.decorView
        val guide = { HomeDriver.shown(decor, com.minovex.bussiness.GuideSplashView::class.java) }
        // The guide counts as shown once it is fully opaque.
        assertTrue("guide shown", runLooper(10_000) { guide()?.alpha == 1f })
        // The guide's binding is found on its first child.
        val binding = DataBindingUtil.findBinding<app.binding.SplashGuideBinding>(guide()!!.getChildAt(0))!!
        assertTrue("page 1", runLooper(5000) { binding.sloganText.text.toString() == app.getString(R.string.guide_splash_slogan_1) })
        // Page 1's Next: a drawn button with its word, inside the window.
        val next = HomeDriver.findClickableWithText(guide()!!, app.getString(R.string.guide_splash_next))
        assertTrue("Next with its word", next != null && next.isShown)
        val at = IntArray(2).also { next!!.getLocationInWindow(it) }
        val shot = android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888)
        decor.draw(android.graphics.Canvas(shot))
        java.io.File("target/guide-next.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Next's bottom lies within the window. A point an eighth of the way in from its left
        // edge, halfway down, has the primary colour, so the button's fill is drawn.
        assertTrue("Next at ${at.toList()}", at[1] + next!!.height <= decor.height && shot.getPixel(at[0] + next.width / 8, at[1] + next.height / 2) == app.getColor(R.color.primary_01))
        // A touch on it turns to page 2.
        tapAt(next)
        assertTrue("page 2", runLooper(5000) { binding.sloganText.text.toString() == app.getString(R.string.guide_splash_slogan_2) })
        // A pause between the two taps on Next.
        Thread.sleep(300)
        tapAt(next)
        val start = binding.startButton
        // Page 3 is reached once Get started is shown and fully opaque.
        assertTrue("page 3", runLooper(5000) { start.isShown && start.alpha == 1f })
        // No view that draws is drawn after Get started over its place (the splash's logo lay on its "G"; the empty slogan views draw nothing).
        fun box(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val over = mutableListOf<View>()
        var drawn = false
        // Walks the tree depth-first in child order, which is drawing order. After Get started is
        // met, any later view that draws and overlaps it is collected.
        fun walk(v: View) {
            // Get started's own children are skipped.
            if (v === start) { drawn = true; return }
            // A view counts as drawing if it is shown and not transparent, and if it is a
            // ViewGroup only when it has a background, or an ImageView only when its drawable has
            // a positive intrinsic width.
            if (drawn && v.isShown && v.alpha > 0 && (v !is ViewGroup || v.background != null) && (v !is android.widget.ImageView || (v.drawable?.intrinsicWidth ?: -1) > 0) && android.graphics.Rect.intersects(box(v), box(start))) over += v
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { walk(g.getChildAt(it)) } }
        }
        walk(decor)
        assertTrue("Get started ${box(start)}, over it: ${over.map { "$it ${box(it)}" }}", start.width > 0 && over.isEmpty())
    }

    /**
     * Runs after every test in the class, wherever it is declared.
     */
    @After
    fun closeHome() = HomeDriver.closeHome()

    @Test
    fun theVibrationScreenTakesADurationPastTheIntRange() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.VIBRATE)
        val home = startToHome()
        PrefsStore.putBoolean("color_debug", true)
        scrollToAndTap(openSettings(home).bound<SettingsBinding2>().itemChangeLanguage)
        runLooper(2000) { home.shown<DebugActivity>()?.isResumed == true }
        home.shown<DebugActivity>()!!.bound<SettingsBinding>().textLabel16.performClick()
        assertTrue(runLooper(2000) { home.shown<VibrationEffectFragment>()?.isResumed == true })
        val vibration = home.shown<VibrationEffectFragment>()!!.bound<EditDialogBinding>()
        // A duration is a Long of milliseconds: 3000000000 is past an Int's range.
        vibration.vibratorSeek.setText("3000000000")
        vibration.vibratorAmplitudeSeek.setText("80")
        // The shown text keeps all ten digits, so the duration was not cut to an Int.
        assertTrue(vibration.vibratorSeekText.text.contains("3000000000"))
    }

    @Test
    fun aThumbFlightWithNoPictureLeavesNothingOverTheScreen() {
        val home = startToHome()
        val group = android.widget.FrameLayout(home)
        // The model has a target width of 100 and the exit animation set.
        val model = HomeViewModel().apply { toWidth = 100; setExitAnim(true) }
        // No picture is given, only a rect of 100 by 100.
        group.showThumbAnimFromRect(model, null, android.graphics.Rect(0, 0, 100, 100))
        // No overlay left to take the touches, and the flight counted as done.
        assertEquals(0, group.childCount)
        // The flight counts as done: the model no longer allows a thumb.
        assertFalse(model.canShowThumb)
    }

    @Test
    fun leavingTheDebugPanelWithItsHintFieldEmptyKeepsTheUsersHints() {
        val home = startToHome()
        PrefsStore.putBoolean("color_debug", true)
        // The user has 5 hints before the panel opens.
        hint.HintManager.instance.setCount(5)
        scrollToAndTap(openSettings(home).bound<SettingsBinding2>().itemChangeLanguage)
        assertTrue(runLooper(2000) { home.shown<DebugActivity>()?.isResumed == true })
        // Leaving saves the panel; its hint field was left empty.
        home.onBackPressed()
        assertTrue(runLooper(2000) { home.shown<DebugActivity>() == null })
        assertEquals(5, hint.HintManager.instance.getCount())
    }
}
