/*
 * Sets up process-wide state before any activity runs, then tracks which activities are started to
 * decide when the app counts as foregrounded or backgrounded. In attachBaseContext it initializes
 * preferences, turns the flags off, installs the boot hooks and prepares WebView storage for the
 * current process. onCreate registers activity callbacks that maintain two counters in the
 * companion: own activities (local class name contains "minovex") and all started activities. The
 * own counter's 0→1 and 1→0 transitions drive onAppForegrounded and onAppBackgrounded, which pause
 * or resume media and run the day-change checks. The total counter's transitions restart or stop
 * the interstitial timer and use-time tracking. The companion also keeps the live activity list,
 * timing fields and the background flag that other classes read.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.analytics2.UseTimeTracker
import app.broadcast.ScreenStateReceiverManager
import app.beltavo.BeltaVoFragment
import app.beltavo.SoundManager
import app.database.AppDatabaseHolder
import app.extensions.getTopFragment
import app.home.DateChangeManager
import app.log.Log
import app.music.BgmPlayer
import app.music.MusicController
import app.music.VideoPlayer
import app.navigation.getNavigator
import app.net.CommonHeaderInterceptor
import app.storage.DateUtils
import app.storage.PrefsStore
import app.toast.ColorToast
import ad.ui.InterstitialAd2
import boot.BootInstaller
import flags.AppFlags
import com.bumptech.glide.Glide
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.SplashView
import com.minovex.bussiness.common.timestamp.UserTimestamp
import appcontext.AppContextHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import push.PushHelper

open class RootApplication : AppContextHolder() {
  /**
   * Set on the first created activity that needs display adaptation, so the application's own
   * resources are adapted once per process while every later activity is still adapted
   * individually.
   */
  private var appDisplayAdapted = false

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    PrefsStore.init(base)
    AppFlags.enabled = false
    BootInstaller.install(this)
    // Must run before any WebView is created in this process, because a data directory suffix can
    // no longer be set once WebView has been used.
    WebViewInitializer.initProcessSafely(this)
  }

  override public fun onCreate() {
    super.onCreate()
    registerLifecycleCallbacks()
    // Read back through ActivityTracker.startTime.
    appStartTime = System.currentTimeMillis()
    AppLifecycleMonitor.init()
  }

  // lifecycle

  private fun registerLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      // Example: own activity A starts (own count 1), then own activity B starts (2). Stopping A
      // leaves 1, so nothing happens; stopping B reaches 0 and the app is treated as backgrounded.
      override public fun onActivityStopped(activity: Activity) {
        val name = activity.localClassName
        if (name.contains("minovex")) {
          ActivityTracker.ownActivityCount--
        }
        // switchBackground runs first, so the top fragment reports its event before media and
        // toasts are stopped.
        if (name.contains("minovex") && ActivityTracker.ownActivityCount == 0) {
          switchBackground(activity)
          onAppBackgrounded(activity)
        }
        // This counter includes activities whose names lack "minovex", so reaching 0 means no
        // activity of this process is started at all.
        ActivityTracker.startedCountValue = ActivityTracker.startedCountValue - 1
        if (ActivityTracker.startedCountValue == 0) {
          releaseResources(activity)
        }
      }

      override public fun onActivityDestroyed(activity: Activity) {
        ActivityTracker.activitiesList.remove(activity)
      }

      override public fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val displayUtil = DisplayUtil
        // Activities are only adapted when the screen reports that it needs it; the application
        // resources are handled first, with a null activity.
        if (displayUtil.getScreenInfo().needsAdapt()) {
          if (!appDisplayAdapted) {
            appDisplayAdapted = true;
            val appHolder = App.utils
            val app = appHolder.getApplication()
            val resources = app.getResources()
            val displayMetrics = appHolder.getApplication().getResources().getDisplayMetrics()
            displayUtil.applyDisplayMetrics(null, resources, displayMetrics)
          }
          val resources = activity.getResources()
          val displayMetrics = activity.getResources().getDisplayMetrics()
          displayUtil.applyDisplayMetrics(activity, resources, displayMetrics)
        }
        // The list is kept in creation order, so its last element is the most recently created
        // activity not yet destroyed.
        ActivityTracker.activitiesList.add(activity)
      }

      override public fun onActivityStarted(activity: Activity) {
        val name = activity.localClassName
        if (name.contains("minovex")) {
          // Only the step from 0 to 1 foregrounds the app; further own activities just raise the
          // count.
          ActivityTracker.ownActivityCount++
          if (ActivityTracker.ownActivityCount == 1) {
            onAppForegrounded(activity)
          }
        }
        ActivityTracker.startedCountValue = ActivityTracker.startedCountValue + 1
        if (ActivityTracker.startedCountValue == 1) {
          onFirstStarted(activity)
        }
      }

      override public fun onActivityResumed(activity: Activity) {
      }

      override public fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
      }

      override public fun onActivityPaused(activity: Activity) {
      }
    })
  }

  // foreground lifecycle

  private fun onAppBackgrounded(activity: Activity) {
    // The foreground property of the tracker returns this same value.
    inBackground = true
    // Measures the seconds since lastResumeTime, which onAppForegrounded set.
    ActivityTracker.recordForegroundTime()
    if (HomeActivity.isCreated()) {
      if (activity is FragmentActivity) {
        GlobalScope.launch {
          val data = AppDatabaseHolder.instance.database.getFriendDao().getLatestInProgress()
          // u_time is multiplied by 1000 before the isToday check, which is given a millisecond
          // value.
          if (data != null && DateUtils.isToday((data.u_time * 1000).toLong())) {
            PushHelper.showImagePush(data.id)
          }
        }
      }
    }
    VideoPlayer.pause()
    BgmPlayer.pauseIfPlaying()
    ScreenStateReceiverManager.INSTANCE.scheduleUnregister()
    SoundManager.instance.pauseSounds()
    ColorToast.getInstance().cancel()
    // When music is paused here while a transient fragment is showing, isBgmPaused records it, so
    // updateActivityState can resume the controller on return.
    run {
      val navigator = activity.getNavigator()
      if (navigator != null && navigator.hasTransientFragments()) {
        val controller = MusicController
        if (controller.instance.isMusicActive()) {
          controller.isBgmPaused = true
          controller.instance.pause(false)
        }
      }
    }
  }

  private fun onAppForegrounded(activity: Activity) {
    inBackground = false
    if (HomeActivity.isCreated()) {
      updateActivityState(activity)
      // The launch record and day recount run on the dispatcher from Dispatchers.IO. The daily resets
      // wait until the splash has finished.
      GlobalScope.launch {
        // the day counter moved on since it was last cached
        val skipDay = withContext(Dispatchers.IO) {
          // The launch is recorded before the cached count is read. If the cache holds 3 and the
          // refresh returns 4, skipDay is true. On the same day both are 3, so it is false.
          UserTimestamp.recordLaunch()
          val cachedDays = UserTimestamp.daysSinceFirstOpen
          cachedDays < UserTimestamp.refreshCachedDays()
        }
        if (SplashView.isSplashShown && skipDay) {
          DateChangeManager.notifyListeners()
          AchManager.resetDaily()
          // The header reads daysSinceFirstOpen after refreshCachedDays has updated it.
          CommonHeaderInterceptor.setInstallDay(UserTimestamp.daysSinceFirstOpen)
        }
      }
    }
    PushHelper.setDailyNotification()
    ScreenStateReceiverManager.INSTANCE.cancelScheduledUnregister()
    // Starts the interval that the next recordForegroundTime measures.
    lastResumeTime = System.currentTimeMillis()
    if (activity !is FragmentActivity) {
      return
    }
    // Only a BaseFragment on top gets the resume callback; other fragment types are left alone.
    if (activity.getTopFragment() is BaseFragment<*, *>) {
      val fragment = activity.getTopFragment()
      (fragment as BaseFragment<*, *>).onAppResume()
    }
  }

  private fun switchBackground(activity: Activity) {
    if (activity !is FragmentActivity) return
    val fragment = activity.getTopFragment()
    if (fragment is BeltaVoFragment) {
      fragment.reportPageEvent("switch_background")
    }
  }

  // lifecycle handlers

  private fun releaseResources(activity: Activity) {
    // Runs when the last started activity stops. It pairs with onFirstStarted, which restarts the
    // interstitial timer when the first one starts again.
    InterstitialAd2.accumulateUseTime()
    UseTimeTracker.onPause()
  }

  private fun onFirstStarted(activity: Activity) {
    InterstitialAd2.restartTimer()
  }

  /**
   * With no transient fragment showing and one of the app's own or a system activity on top,
   * background music resumes. If a transient fragment is showing, the music controller resumes
   * only when it was paused on backgrounding and no interstitial is showing.
   */
  private fun updateActivityState(activity: Activity) {
    // The top of the tracked list may be a different activity from the one just started.
    val topActivity = ActivityTracker.getTopActivity()
    val name = topActivity?.localClassName
    if (activity !is FragmentActivity) return
    val navigator = activity.getNavigator()
    var isDialogDisplayed = navigator != null && navigator.hasTransientFragments()
    // Example: with no transient fragment showing, a top activity named "com.android.…" or one
    // containing "minovex" resumes the BGM player, and any other name falls through.
    val shouldResume = !isDialogDisplayed && (
      (name?.contains("minovex") == true) ||
      (name?.startsWith("com.android", ignoreCase = true) == true))

    if (shouldResume) {
      BgmPlayer.resumeIfAllowed()
      return
    }

    if (!isDialogDisplayed) return
    val controller = MusicController
    if (!controller.isBgmPaused) return
    val interstitial = InterstitialAd2
    val recentlyLoaded = interstitial.isInterstitialShowing()
    if (recentlyLoaded) return
    controller.instance.resume()
  }

  // activity tracker

  companion object ActivityTracker {
    @JvmField
    public var inBackground: Boolean? = null

    // time the app last came to the foreground
    private var lastResumeTime = 0L
    private var appStartTime = 0L
    public val startTime: Long
      get() = appStartTime

    /** The running application, null until the base context is attached. */
    public val instance: RootApplication?
      get() = AppContextHolder.instance as? RootApplication
    private var ownStartedCount = 0
    private var startedCount = 0
    private val activities = ArrayList<Activity>()

    public val activitiesList: MutableList<Activity>
      get() = activities

    public var ownActivityCount: Int
      get() = ownStartedCount
      set(value) { ownStartedCount = value }

    public var startedCountValue: Int
      get() = startedCount
      set(value) { startedCount = value }

    /**
     * Returns the most recently created activity still in the list, or null when the list is
     * empty.
     */
    public fun getTopActivity(): Activity? {
      return if (activitiesList.isNotEmpty()) activitiesList.last() else null
    }

    /** The top activity, under the names other files call it by. */
    public fun getCurrentActivity(): Activity? = getTopActivity()

    public fun currentActivity(): Activity? = getTopActivity()

    /**
     * What the music and sound players read as "foreground": the same value as [inBackground]
     * (null until the first start, true while the app is in the background).
     */
    public val foreground: Boolean?
      get() = inBackground

    /**
     * Scans in creation order and returns the first HomeActivity that is not the given instance,
     * or null if there is none.
     */
    public fun findOtherHomeActivity(activity: Activity): HomeActivity? {
      for (it in activitiesList) {
        if (it is HomeActivity && it !== activity) return it
      }
      return null
    }

    public fun recordForegroundTime() {
      // Integer division drops the remainder, so 90,500 ms records 90 seconds.
      val delta = (System.currentTimeMillis() - lastResumeTime) / 1000
      AchievementBehaviorManager.recordActiveTimeAsync(delta.toInt())
      lastResumeTime = System.currentTimeMillis()
    }

    private var achInitStarted = false
    private var finishActionShownAt = 0L

    /** Starts the achievement data load (its list, then the stored behaviour rows) once a process. */
    public fun initialize() {
      // The flag is set before launching, so repeated calls start at most one load.
      if (achInitStarted) return
      achInitStarted = true
      GlobalScope.launch(Dispatchers.IO) { AchManager.initAchData() }
    }

    /** The finish page's share-action step has run: its time is kept. */
    public fun onFinishActionShown() {
      finishActionShownAt = System.currentTimeMillis()
    }

    public fun closeOtherActivities() {
      try {
        // Removing through the iterator lets the list shrink while it is being walked. The later
        // onActivityDestroyed remove finds nothing and does nothing. Every HomeActivity is kept
        // open.
        val iterator = activitiesList.iterator()
        while (iterator.hasNext()) {
          val activity = iterator.next()
          if (activity !is HomeActivity) {
            iterator.remove()
            activity.finish()
            Log.info("closeOtherActivity", activity.javaClass.getName())
          }
        }
      } catch (ignored: Throwable) {
      }
    }
  }

  // resource management

  override public fun onLowMemory() {
    super.onLowMemory()
    Glide.get(this).clearMemory()
  }

  override public fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    // When the UI is hidden, Glide's memory cache is cleared completely; other levels are passed
    // to Glide's own trimming.
    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      Glide.get(this).clearMemory()
    } else {
      Glide.get(this).trimMemory(level)
    }
  }
}
