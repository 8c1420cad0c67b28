package ads.mixer

import aderror.AdError2
import adlistener.AdListener2
import adlistener.AdapterInitCallback
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdApiTest {

    /** The kit works on its own thread and answers on the main one: idles the main looper until [done]. */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Starts the kit as AdModule does, with the config bundled in the assets (the config server
     * answers nothing), then loads the rewarded placement offline: no network fills it, so its listener
     * hears the load failure, the placement is not ready, and the unit is requested again only as
     * often as the config's retry rule allows.
     */
    @Test
    fun initWithBundledConfigAndRewardedNoFillReportsFailure() {
        // The app is in the foreground (the kit starts on the process lifecycle's start).
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        var started = false
        AdApi.init(SdkInitConfig.Builder(RuntimeEnvironment.getApplication())
            .setConfigFileName("config/ad_config.json").build(), object : AdapterInitCallback {
            override fun onSuccess() { started = true }
            override fun onError(error: AdError2) = fail("init failed: $error")
        })
        waitFor { started }

        val failures = mutableListOf<AdError2?>()
        AdApi.registerListener("reward01", object : AdListener2() {
            override fun onAdLoadFailed(platform: String?, error: AdError2?) { failures.add(error) }
        })
        AdApi.load("reward01")
        waitFor { failures.isNotEmpty() }
        assertNotNull(failures[0])
        assertFalse(AdApi.isReady("reward01", "hints", "show1"))

        // The bundled retry config of MAX: one more request 30 s later, then no more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitFor { failures.size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, failures.size)
    }
}
