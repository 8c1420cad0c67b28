/*
 * Checks how ConsentManager holds back the start of ads. checkConsent callbacks wait until
 * onTaskCheckCmp runs, and then fire once consent is known. Where
 * ConsentInformation.regionRequiresConsent is true, a consent dialog decides instead: its negative
 * button fires nothing and its positive button fires the callback. The manager and TaskDispatcher2
 * are singletons whose state carries over between tests, so setUp clears the dispatcher and calls
 * init again, and tearDown resets the region flag.
 */
package consent

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import com.google.android.ump.ConsentInformation
import com.minovex.adsdk.common.AdSdkCommon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentManagerTest {
    /**
     * Counts callback runs within one test; each assertion checks the running total.
     */
    private var ready = 0
    private val manager = ConsentManager.getInstance()

    /**
     * Reflection empties the dispatcher's callbacksByKey map and doneKeys set, using as? casts so
     * whichever type a field holds gets cleared. Without this, a step recorded by an earlier test
     * would let checkConsent fire at once.
     */
    @Before
    fun setUp() {
        // The privacy step of a fresh start has not run yet.
        listOf("callbacksByKey", "doneKeys").forEach { name ->
            TaskDispatcher2::class.java.getDeclaredField(name).apply { isAccessible = true }.get(TaskDispatcher2.getInstance()).let {
                (it as? MutableMap<*, *>)?.clear(); (it as? MutableSet<*>)?.clear()
            }
        }
        // init runs after the clearing, so it registers against an empty dispatcher.
        manager.init(RuntimeEnvironment.getApplication())
    }

    /**
     * The region flag is static, so it is reset after every test to keep the next one out of the
     * consent dialog path.
     */
    @After
    fun tearDown() { ConsentInformation.regionRequiresConsent = false }

    @Test
    fun adsWaitForThePrivacyStepThenStartOnceConsentIsKnown() {
        manager.checkConsent { ready++ }
        assertEquals(0, ready)
        // Running the privacy step releases the waiting callback, taking ready from 0 to 1.
        manager.onTaskCheckCmp(null)
        assertEquals(1, ready)
        // Next start: the consent kept on the device starts ads at once, and again once it is confirmed.
        manager.init(RuntimeEnvironment.getApplication())
        manager.checkConsent { ready++ }
        // The second start adds two calls to the earlier one: 1 + 2 = 3.
        assertEquals(3, ready)
    }

    @Test
    fun whereConsentIsRequiredTheFormDecides() {
        ConsentInformation.regionRequiresConsent = true
        AdSdkCommon.getInstance().init(RuntimeEnvironment.getApplication())
        // A started activity is in place before the dialog is expected, and the main looper is
        // idled after each step so posted work runs.
        Robolectric.buildActivity(Activity::class.java).setup()
        manager.onTaskCheckCmp(null)
        manager.checkConsent { ready++ }
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative answer leaves ready at 0; the second checkConsent shows the dialog again,
        // and its positive answer brings ready to 1.
        assertEquals(0, ready)
        manager.checkConsent { ready++ }
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ready)
    }
}
