/*
 * Checks three start services under the app's test runner, with AppContextHolder as the
 * application unless a test names another: the boot gate opened by a manifest provider, the
 * app-wide lifecycle monitor, and NetworkMonitor's wait for a network. The network tests switch
 * Robolectric's connectivity shadow offline and move the main looper's clock to see when the
 * queued work runs. AppLifecycleMonitor is shared across tests, so the lifecycle test removes its
 * listener in a finally block.
 */
package start

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.lifecycle.AppLifecycleMonitor
import app.lifecycle.RootApplication
import appcontext.AppContextHolder
import boot.BootInstaller
import com.minovex.framework.BootProvider
import network.NetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The start's own services: the boot gate, the app-wide lifecycle monitor, the network wait. */
@RunWith(AndroidStartRunner::class)
@Config(application = AppContextHolder::class)
class StartServicesTest {

    /** The manifest's App's base: RootApplication installs the boot in attach; notes the gate in onCreate. */
    class BootingApp : RootApplication() {
        var createdAtOnCreate = false

        override fun onCreate() {
            // Read before super.onCreate, so the flag shows only what happened before
            // Application.onCreate, when the manifest's content providers have already run, and
            // nothing RootApplication.onCreate does can set it.
            createdAtOnCreate = BootProvider.created
            super.onCreate()
        }
    }

    @Test
    @Config(application = BootingApp::class)
    fun bootProviderFromTheManifestOpensTheGateBeforeApplicationOnCreate() {
        // The method's @Config overrides the class's application, so this cast holds only in this
        // test.
        val app = RuntimeEnvironment.getApplication() as BootingApp
        assertSame(app, AppContextHolder.instance)
        // Both holders must have the same instance, set while the application was attached.
        assertSame(app, BootInstaller.application)
        assertTrue(app.createdAtOnCreate)
    }

    @Test
    fun lifecycleMonitorReportsBackgroundAndReturnButNotTheFirstStart() {
        AppLifecycleMonitor.init()
        val events = ArrayList<String>()
        val listener = object : AppLifecycleMonitor.ForegroundListener() {
            override fun onBackground() { events += "background" }
            override fun onBackToForeground() { events += "foreground" }
            override fun onActivityCreated(activity: Activity) { events += "created" }
        }
        AppLifecycleMonitor.addListener(listener)
        try {
            // Creating and resuming the first activity reports only the create: the first start is
            // not a return to foreground.
            val controller = Robolectric.buildActivity(Activity::class.java).create().start().resume()
            assertEquals(listOf("created"), events)
            // Stopping the only activity counts as going to the background; starting it again is
            // the return.
            controller.pause().stop()
            controller.start()
            assertEquals(listOf("created", "background", "foreground"), events)
        } finally {
            // The monitor is app-wide, so a listener left behind would record events from later
            // tests.
            AppLifecycleMonitor.removeListener(listener)
        }
    }

    @Test
    fun networkWaitRunsAtOnceOnlineAndOnceWhenANetworkComesUp() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var runs = 0
        // Robolectric's default network is active, so the block runs at once, inside this call.
        NetworkMonitor.getInstance().onAvailable { runs++ }
        assertEquals(1, runs)

        // With the default network inactive, the next call must wait and register a network
        // callback instead of running.
        shadowOf(cm).setDefaultNetworkActive(false)
        val before = shadowOf(cm).networkCallbacks.size
        NetworkMonitor.getInstance().onAvailable { runs++ }
        assertEquals(1, runs)
        // Only the callbacks added since the count was taken are kept; single() fails unless this
        // call registered exactly one.
        val callback = shadowOf(cm).networkCallbacks.drop(before).single()
        callback.onAvailable(cm.allNetworks.first())
        // The run after onAvailable is posted to the main looper, so it counts only once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, runs)
        // The later time limit finds the work done and does not run it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(2, runs)
    }

    @Test
    fun networkWaitGivesUpAfterItsTimeLimitOffline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        var runs = 0
        NetworkMonitor.getInstance().onAvailable { runs++ }
        // The limit lies between 2.9 and 3.1 seconds: at 2900 ms nothing has run, and 200 ms more
        // runs the block once, so giving up still runs the work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(0, runs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1, runs)
    }
}
