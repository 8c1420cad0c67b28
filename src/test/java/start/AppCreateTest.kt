package start

import android.os.Looper
import app.abtest.ABTestManager2
import com.minovex.App
import com.minovex.framework.BootProvider
import modules.AnalyzeModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The process starts as on a device (AndroidStartRunner, no @Config application): Robolectric
 * creates the manifest's Application, com.minovex.App, its BootProvider opens the gate before
 * onCreate, and App.onCreate runs the start (SdkInitializer: kit modules, then the A/B manager).
 */
@RunWith(AndroidStartRunner::class)
class AppCreateTest {
    @Test
    fun manifestApplicationIsAppAndItsOnCreateStartsTheKitModules() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(App::class.java, app.javaClass)
        assertTrue(BootProvider.created)
        // The kit user id is empty until ModuleManager.initModules has run.
        assertTrue(AnalyzeModule.getKitUserId(app).isNotEmpty())
        assertTrue(ABTestManager2.isInitialized)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app, App.application)
    }
}
