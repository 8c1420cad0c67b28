/*
 * Drives the push module under Robolectric. Each test starts it through init with a built
 * ModuleConfig, hands it local pushes through setPushCallback, then advances the main looper and
 * reads what the NotificationManager shadow has posted. The module keeps a static initialized
 * flag, so setUp clears it by reflection before every init: reset the flag, then init, then push.
 * Refused pushes show up in ErrorReporter.reports, a shared list that setUp empties. Start-ups are
 * counted through the callback.
 */
package modules

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import app.push.content.NotificationSource
import com.minovex.push.local.data.db.NotificationContentEntity
import config.ModuleCallback
import config.ModuleConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pushutil.ErrorReporter
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushModuleTest {
    private lateinit var app: Application
    /**
     * Counts onPushInitSuccess calls; it belongs to the test instance, so each test starts it at
     * zero.
     */
    private var started = 0
    private val callback = object : ModuleCallback {
        override fun onPushInitSuccess() { started++ }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The report list is shared by every test, so it is emptied here; the assertions then see
        // only this test's entries.
        ErrorReporter.reports.clear()
        // Each test has its own Application: the module starts again with it.
        PushModule::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        // As ModuleManager starts it, with the app's push keys and notification icon.
        PushModule.init(ModuleConfig.Builder(app).setPush("key", "secret", "zc_notification", android.R.drawable.ic_dialog_info).setCallback(callback).build())
    }

    // A local push as PushHelper builds it: the reminder content and the extras that its tap carries.
    private fun reminder(id: String, inMs: Long) = NotificationSource.Builder()
        .setPushId(id).setPushTime(System.currentTimeMillis() + inMs)
        .setContents(hashMapOf("${id}_content" to NotificationContentEntity().apply { contentId = "${id}_content"; title = "Picture"; content = "Come back" }))
        .setParams(hashMapOf("action" to "pbn.action.fcm.notification.local", "color_id" to "img42"))
        .build()

    /**
     * Every notification the shadowed NotificationManager currently holds.
     */
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun localPushIsPostedAtItsTimeAndItsTapOpensThePicture() {
        PushModule.setPushCallback(reminder("1005", 60_000))
        // The push is due 60 s ahead, so 30 s of idle looper time is still before it and nothing
        // may be posted yet.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS)
        assertTrue(posted().isEmpty())
        // Another 31 s brings the clock to 61 s, past the push time, so exactly one notification
        // is expected.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS)
        assertEquals(1, posted().size)
        // savedIntent is the Intent the tap's PendingIntent was built from, so its action and
        // extras are what a tap delivers.
        val tap = shadowOf(posted()[0].contentIntent).savedIntent
        assertEquals("pbn.action.fcm.notification.local", tap.action)
        assertEquals("img42", tap.getStringExtra("color_id"))
    }

    @Test
    fun pushNotShownWhenSwitchedOffOrNotAllowed() {
        // First case: the push_config switch is off while push 1002 is handed in.
        app.getSharedPreferences("push_config", 0).edit().putBoolean("push_enable", false).commit()
        PushModule.setPushCallback(reminder("1002", 0))
        shadowOf(Looper.getMainLooper()).idle()
        app.getSharedPreferences("push_config", 0).edit().putBoolean("push_enable", true).commit()
        // Second case: the switch is back on, but notifications are disabled at the system level
        // for push 1002_1.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        PushModule.setPushCallback(reminder("1002_1", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(posted().isEmpty())
        // One report per refused push, each led by its push id, in the order the two pushes were
        // refused.
        assertEquals(listOf("1002:1002", "1002_1:1001"), ErrorReporter.reports)
    }

    @Test
    fun moduleWithoutPushKeysDoesNotStart() {
        val before = started
        // An empty first key here and a zero icon id on the next line: neither config may start
        // the module.
        PushModule.init(ModuleConfig.Builder(app).setPush("", "secret", "c", 1).setCallback(callback).build())
        PushModule.init(ModuleConfig.Builder(app).setPush("key", "secret", "c", 0).setCallback(callback).build())
        // The callback count stays where setUp left it, so neither init reported success.
        assertEquals(before, started)
        assertFalse(started > 1)
    }
}
