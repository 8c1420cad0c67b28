/*
 * Starts the whole app to its home screen through HomeDriver and checks what it reports and reads.
 * This covers events in AnalyticsKit.sentEvents, screen tracking, use time in PrefsStore, a
 * notification link kept as a user tag, and the once-only interstitial GRT event. It also covers
 * A/B values with their defaults, the debug override screen, crash report keys and the cleanup of
 * old log files. Tests wait with runLooper, which either runs for a set time or runs until a
 * condition holds and returns whether it did.
 */
package analytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import ad.AdGrtAnalyzer
import analyze.AnalyticsKit
import app.abtest.ABTestManager2
import app.analytics2.ScreenTracker
import app.event.BaseEvent
import app.storage.PrefsStore
import com.cyvinex.color.common.abtest.debug.AbTestDebugActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.minovex.bussiness.HomeActivity
import config.RemoteConfigManager
import contentserver.ContentServer
import androidx.fragment.app.DialogFragment
import java.io.File
import java.util.concurrent.TimeUnit
import modules.AbTestModule
import modules.UserTagModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome

/** Analytics, A/B values, user tags and crash reports as the app sends and reads them from its start. */
@RunWith(AndroidStartRunner::class)
class AnalyticsJobsTest {

    /**
     * Runs after every test, passed or failed, so each test begins from its own start to home.
     */
    @After
    fun close() = HomeDriver.closeHome()

    /**
     * Copies the kit's list while holding its monitor, so the copy is never taken while code that
     * locks the same list is appending to it; entries that are not BaseEvent are dropped.
     */
    private fun sent(): List<BaseEvent> = synchronized(AnalyticsKit.sentEvents) { AnalyticsKit.sentEvents.filterIsInstance<BaseEvent>() }

    private fun names() = sent().map { it.eventName }

    /**
     * True while any live thread has a frame in a class whose name starts with
     * ad.AdGrtAnalyzer$onInterShown, meaning code nested in onInterShown is still running
     * somewhere.
     */
    private fun showRunning() = Thread.getAllStackTraces().values.any { s -> s.any { it.className.startsWith("ad.AdGrtAnalyzer\$onInterShown") } }

    @Test
    fun aTabSwitchSendsItsEventsToTheKitAndTracksTheScreen() {
        val home = startToHome()
        val before = sent().size
        // Taps tab index 3 through the nav bar's own click callback; the home starts on
        // library_scr, so that becomes the previous screen.
        home.getNavBar()!!.clickCallback!!(3)
        runLooper(2000)
        val events = sent().drop(before)
        assertTrue("events: ${events.map { it.eventName }}", events.any { it.eventName == "scr_show" && it.params.getString("scr_name") == "gallery_scr" })
        assertEquals("gallery_scr", ScreenTracker.currentScreen)
        assertEquals("library_scr", ScreenTracker.previousScreen)
    }

    @Test
    fun useTimeIsAddedUpWhenTheAppGoesToTheBackground() {
        startToHome()
        val before = PrefsStore.getLong("user_use_time", 0L)
        // The tracker reads the wall clock: the time in front is real time here.
        Thread.sleep(300)
        // Pausing and stopping sends the app to the background; at that point the tracker adds the
        // time in front to "user_use_time".
        HomeDriver.started!!.pause().stop()
        val used = PrefsStore.getLong("user_use_time", 0L) - before
        assertTrue("used $used ms", used >= 300)
        // Waits while stopped, to show that this stretch is not added.
        Thread.sleep(200)
        // Time in the background is not counted.
        assertEquals(used + before, PrefsStore.getLong("user_use_time", 0L))
        // Returns the activity to its resumed state, as it was before the test stopped it.
        HomeDriver.started!!.start().resume()
    }

    @Test
    fun homeStartReportsTheUserProperties() {
        startToHome()
        // Waits up to 10 000 for both user-property events; the message lists what was sent if
        // they never arrive.
        assertTrue("events: ${names()}", runLooper(10_000) { names().containsAll(listOf("user_info_get", "language")) })
        val language = sent().first { it.eventName == "language" }.params
        assertTrue(!language.getString("device_language").isNullOrEmpty())
    }

    @Test
    fun aLocalNotificationLinkIsHandedToTheKitAndItsParametersKept() {
        val home = startToHome()
        // A local-notification action extra together with a link that carries a campaign
        // parameter; the second HomeActivity only needs to be created for the link to be handled,
        // then it is destroyed.
        val link = Intent(home, HomeActivity::class.java).putExtra("action", "pbn.action.fcm.notification.local")
            .setData(Uri.parse("pbn://open?campaign=spring_tagB2_x"))
        Robolectric.buildActivity(HomeActivity::class.java, link).create().destroy()
        // The tag manager keeps the whole link under "deep_link", so its query parameters survive.
        val kept = UserTagModule.getTagManager().reader.getString("deep_link")
        assertTrue("deep link: $kept", kept!!.contains("campaign=spring_tagB2_x"))
    }

    @Test
    fun interstitialShowsSendTheirGrtEventOnce() {
        startToHome()
        // As InterstitialAd2 calls it on each show, one show after another: each show's launch has
        // stored its count and checked the thresholds (it runs on no thread) before the next show, as
        // an ad's show takes seconds (the count alone is stored before that check).
        for (show in 1..6) {
            AdGrtAnalyzer.onInterShown()
            assertTrue(runLooper(10_000) { PrefsStore.getInt("inter_ad_show_count", 0) == show && !showRunning() && (show != 5 || "grt_inter5_d7" in names()) })
        }
        // Extra looper time so that a late second send would be caught by the check below.
        runLooper(500)
        // Six shows give exactly one grt_inter event: the one sent at show 5.
        assertEquals(listOf("grt_inter5_d7"), names().filter { it.startsWith("grt_inter") })
    }

    @Test
    fun splashWaitsForTheKitsConfigAndValuesComeFromItWithTheDefaults() {
        startToHome()
        // The start to home happens only after remote config is initialised, so values read below
        // come from it or its defaults.
        assertTrue(RemoteConfigManager.isInitialized())
        assertEquals("exp", AbTestModule.getString2("user_group"))
        assertEquals("exp", ABTestManager2.getString("user_group"))
        // A key that the kit and the defaults lack reads as empty, and the code's own default applies.
        assertEquals("", ABTestManager2.getString("ach_revise"))
        assertEquals(false, ABTestManager2.getBoolean("color_finish_invite"))
        val id = UserTagModule.getUserTagId(home())
        // The user tag id is not empty, and two reads give the same id.
        assertTrue(id.isNotEmpty() && id == UserTagModule.getUserTagId(home()))
    }

    private fun home() = HomeDriver.started!!.get()

    @Test
    fun abDebugScreenFromTheDebugPanelOverridesAValue() {
        // The debug panel shows at the start when the app is opened with a "startCheck://" link.
        HomeDriver.server = ContentServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("url", "startCheck://ab")
        @Suppress("UNCHECKED_CAST")
        HomeDriver.started = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch)
        val home = HomeDriver.started!!.setup().get() as HomeActivity
        // Waits until the panel fragment tagged "startCheck" has shown its dialog, because its
        // views are only reachable through that dialog.
        assertTrue(runLooper(10_000) { (home.supportFragmentManager.findFragmentByTag("startCheck") as? DialogFragment)?.dialog != null })
        val panel = (home.supportFragmentManager.findFragmentByTag("startCheck") as DialogFragment).dialog!!
        panel.findViewById<View>(home.resources.getIdentifier("abTest", "id", home.packageName)).performClick()
        // The panel's abTest button starts the A/B debug screen; its intent is taken from the
        // shadow and used to build that screen.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(AbTestDebugActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(AbTestDebugActivity::class.java, next).setup().get()
        val rows = screen.findViewById<LinearLayout>(home.resources.getIdentifier("container", "id", home.packageName))
        assertTrue(rows.childCount >= 2)
        // Turns the override switch on before OK, which is what puts the manager in debug mode.
        screen.findViewById<CheckBox>(home.resources.getIdentifier("openSwitch", "id", home.packageName)).performClick()
        // The value row's box is ticked already (the bundled value); a tester adds none and taps OK.
        screen.findViewById<View>(home.resources.getIdentifier("btnOk", "id", home.packageName)).performClick()
        assertTrue(screen.isFinishing)
        assertTrue(ABTestManager2.isDebugMode)
        assertEquals("exp", ABTestManager2.getString("user_group"))
        // In debug mode a key with no value reads as null, where the same key read as "" before,
        // while the bundled user_group value stays "exp".
        assertEquals(null, ABTestManager2.getString("ach_revise"))
    }

    @Test
    fun crashReportsCarryTheLanguageAndATouchFaultIsRecordedNotThrown() {
        val home = startToHome()
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The start has set both the "language" and "local" keys on crash reports.
        assertTrue(crashlytics.keys.containsKey("language") && crashlytics.keys.containsKey("local"))
        val content = home.findViewById<ViewGroup>(android.R.id.content)
        // A full-size view whose touch listener always throws, laid over the home content so that
        // it receives the touch.
        content.addView(View(home).apply { setOnTouchListener { _, _ -> throw IllegalStateException("touch") } },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        runLooper(200)
        val now = SystemClock.uptimeMillis()
        // Dispatch returns false instead of throwing, and the exception is recorded with its
        // message.
        assertEquals(false, home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))
        assertTrue(crashlytics.exceptions.any { it.message == "touch" })
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    fun theStartCleansOldFileLogsAndAnUncaughtCrashIsWrittenToTheLog() {
        // What a previous run left on the device (the app is made only at the start below): the log
        // report value that ZCLogger.loadAbConfig kept from the A/B kit, and a log of 20 days ago.
        val data = RuntimeEnvironment.getTempDirectory().createIfNotExists("happy.paint.number.color.draw.puzzle-dataDir").toFile()
        File(data, "shared_prefs").mkdirs()
        // The logger config the start reads back from app_prefs, as a previous run would have
        // stored it.
        File(data, "shared_prefs/app_prefs.xml").writeText("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n" +
            "<map>\n    <string name=\"ZCLoggerConfig\">24,48</string>\n</map>\n")
        val logs = File(data, "files/logs").apply { mkdirs() }
        // A log named by its time span, with its last-modified time set 20 days back so that the
        // start's cleanup takes it as old.
        val old = File(logs, "20200101000000-20200101000100.log").apply {
            writeText("old")
            setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20))
        }
        val home = startToHome()
        // Confirms the app's files/logs is the same directory the test wrote into, so the checks
        // below are about that directory.
        assertEquals(logs.canonicalFile, File(home.filesDir, "logs").canonicalFile)
        assertTrue("old log still kept", runLooper(10_000) { !old.exists() })
        // Joining the thread makes sure the uncaught-exception handler has finished writing before
        // the logs are read.
        Thread { throw IllegalStateException("crash at home") }.apply { start(); join() }
        val text = logs.listFiles()!!.joinToString { it.readText() }
        assertTrue(text.contains("UncaughtExceptionHandler") && text.contains("crash at home"))
        assertFalse(old.exists())
    }
}
