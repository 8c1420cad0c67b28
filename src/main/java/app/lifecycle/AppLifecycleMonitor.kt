package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appcontext.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows every activity of the process and reports to its listeners when the app goes to the
 * background (last activity stopped) and back to the foreground (first activity started again).
 */
object AppLifecycleMonitor : Application.ActivityLifecycleCallbacks {

    interface LifecycleListener {
        fun onBackground()
        fun onBackToForeground()
        fun onActivityCreated(activity: Activity)
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityDestroyed(activity: Activity)
    }

    /** A listener that only wants some of the events. */
    open class ForegroundListener : LifecycleListener {
        override fun onBackground() {}
        override fun onBackToForeground() {}
        override fun onActivityCreated(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private val listeners = CopyOnWriteArrayList<LifecycleListener>()
    private var application: Application? = null
    private var startedCount = 0
    private var wentBackground = false

    /** Registers with the application once; later calls do nothing. */
    @JvmStatic
    fun init() {
        val app = AppContextHolder.instance ?: return
        if (application === app) return
        application?.unregisterActivityLifecycleCallbacks(this)
        application = app
        startedCount = 0
        wentBackground = false
        app.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun addListener(listener: LifecycleListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: LifecycleListener) {
        listeners.remove(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        // The first start of the process is not a return from the background.
        if (startedCount == 1 && wentBackground) {
            wentBackground = false
            listeners.forEach { it.onBackToForeground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        if (startedCount == 0 && !activity.isChangingConfigurations) {
            wentBackground = true
            listeners.forEach { it.onBackground() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        listeners.forEach { it.onActivityCreated(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        listeners.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        listeners.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        listeners.forEach { it.onActivityDestroyed(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
