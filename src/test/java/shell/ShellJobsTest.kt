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
import androidx.fragment.app.Fragment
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
import java.time.Duration

/** The home shell's services, reached as the app reaches them: from the start, on HomeActivity. */
@RunWith(AndroidStartRunner::class)
class ShellJobsTest {

    class Screen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = View(inflater.context)
    }

    @Test
    fun navigatorPushesScreensOntoHomeAndPopsThemOnBack() {
        val home = startToHome()
        val first = Screen()
        val second = Screen()
        home.navigate(first)
        runLooper(500)
        assertTrue(first.isVisible && first.isResumed)
        home.navigate(second)
        runLooper(500)
        // The covered screen is hidden and no longer resumed.
        assertTrue(second.isVisible && first.isHidden)
        assertEquals(Lifecycle.State.STARTED, first.lifecycle.currentState)
        home.getNavigator()!!.popFragment(second)
        runLooper(500)
        assertFalse(second.isAdded)
        assertTrue(first.isVisible && first.isResumed)
    }

    @Test
    fun dialogQueueShowsOneDialogAtATimeInLevelOrder() {
        startToHome()
        DialogManager.clear()
        val shown = mutableListOf<String>()
        val dismiss = mutableMapOf<String, () -> Unit>()
        fun event(level: DialogLevel, order: Int, name: String) =
            DialogEvent(level, order) { onDismiss -> shown += name; dismiss[name] = onDismiss }
        DialogManager.enqueue(event(DialogLevel.Low, 1, "first"), fromLibrary = true)
        DialogManager.enqueue(event(DialogLevel.Low, 2, "low"))
        DialogManager.enqueue(event(DialogLevel.High, 1, "high"))
        DialogManager.enqueue(event(DialogLevel.High, 1, "same level and order"))
        assertEquals(listOf("first"), shown)
        dismiss.getValue("first")()
        assertEquals(listOf("first", "high"), shown)
        dismiss.getValue("high")()
        assertEquals(listOf("first", "high", "low"), shown)
        dismiss.getValue("low")()
        assertEquals(3, shown.size)
    }

    @Test
    fun dialogQueueWaitsWhileHomeIsNotInFront() {
        DialogManager.clear()
        var shown = false
        DialogManager.enqueue(DialogEvent(DialogLevel.Medium, 1) { shown = true }, fromLibrary = true)
        assertFalse(shown)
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
        DateChangeManager.addListener(listener)
        // HomeActivity registered the receiver when the splash closed.
        home.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        runLooper(500)
        assertEquals(1, calls)
        DateChangedReceiver().onReceive(home, Intent(Intent.ACTION_TIME_TICK))
        assertEquals(1, calls)
        DateChangeManager.removeListener(listener)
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
        assertEquals(1 to 1, plain to screen)
        app.unregisterReceiver(plainReceiver)
        app.unregisterReceiver(screenReceiver)
        send()
        assertEquals(1 to 1, plain to screen)
    }

    @Test
    fun rateUsWaitsForTheLaunchGapAfterItsFirstShowing() {
        startToHome()
        PrefsStore.setInt("dialog_score_show_count", 1)
        val answers = mutableListOf<Boolean>()
        // Shown at a later launch than now: the 2-launch gap isn't reached, no answer at all.
        PrefsStore.setInt("pre_last_show_launch_day", 1000)
        ScoreDialogManager.instance.checkShow { answers += it }
        assertTrue(answers.isEmpty())
        PrefsStore.setInt("pre_last_show_launch_day", -10)
        ScoreDialogManager.instance.checkShow { answers += it }
        assertEquals(listOf(true), answers)
    }

    @Test
    fun rateUsFirstNeedsThirtyFinishedPictures() {
        startToHome()
        PrefsStore.setInt("dialog_score_show_count", 0)
        val answers = mutableListOf<Boolean>()
        ScoreDialogManager.instance.checkShow { answers += it }
        runLooper(5_000) { answers.isNotEmpty() }
        assertEquals(listOf(false), answers)
    }

    @After
    fun closeHome() = HomeDriver.closeHome()
}
