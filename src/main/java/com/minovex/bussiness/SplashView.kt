/*
 * Runs the launch splash screen as an overlay on the activity's decor view, then hands control to
 * the home screen once several conditions have all been met. start2 is the entry point: it may
 * finish the activity, skip the splash, or show a start-check dialog, and then passes through the
 * privacy dialog to showSplash. Once the first frame is drawn, startSplashAnim waits for remote
 * config and then for network availability before laying out the screen, revealing content and
 * starting the timers and background init. The animDone, minDurationReached and sloganShown flags
 * are each set by a different callback, and checkReadyToEnter calls enterHome only after all three
 * are true; enterHome waits for any splash ad before fading out and calling dismiss.
 */
package com.minovex.bussiness

import app.abtest.ABTestManager2
import app.event.ScrShowEvent
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Process
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cache.CacheCleaner
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.collect.ui.CropGravity
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.common.ui.slogan.SloganTextView
import config.RemoteConfigManager
import app.lifecycle.RootApplication
import daily.DailyManager
import data.AppDataManager
import data.ResourceManager
import data.ResourcePreloader
import app.binding.SloganCardBinding
import debug.AutoTest
import app.dialog.BaseDialog
import app.extensions.createDefaultInterpolator
import app.extensions.getStatusBarHeight
import app.extensions.hasDisplayCutout
import app.extensions.sendEvent
import app.extensions.setLayoutSize
import app.extensions.setStartMargin
import app.extensions.setMarginTopDp
import app.extensions.setPaddingTop
import app.extensions.toResString
import app.image3.AppFonts
import app.kol.KolUserHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.LibraryFragment
import log.LogHelper
import setting.login.LoginDialog
import app.music.BgmPlayer
import network.NetworkMonitor
import app.orientation.OrientationManager
import app.storage.PrefsStore
import privacy.PrivacyDialog
import pushmanager.PushManager
import happy.paint.number.color.draw.puzzle.R
import settings.SettingsManager
import app.home.ExitSplashController
import app.database.AppDatabaseHolder
import app.debugdialog.CustomStartDialog
import startup.LaunchMonitor
import startup.LaunchTaskManager
import sync.SyncManager
import log.LaunchLog
import app.util2.dpToPx
import app.util2.catchingLaunch
import app.util2.lazyValue
import widget.FirstFrameView

/**
 * 开屏页
 */
class SplashView(
    private val activity: HomeActivity,
    private val guideSplashShow: () -> Unit,
    private val preloadHome: () -> Unit,
    private val dismiss: () -> Unit
) {

    /**
     * Poll counter shared by both remote-config wait loops, so together they make at most 10 polls
     * of 50 ms, not 10 each.
     */
    private var progress = 0
    /**
     * Set once the network-available callback has run; checkPreloadHome and checkReadyToEnter both
     * require it.
     */
    private var animDone = false
    /**
     * Set after minDuration (3000 or 6000 ms) has passed since the network became available.
     */
    private var minDurationReached = false
    /**
     * Set 1200 ms after the network became available; together with animDone it triggers
     * preloadHome.
     */
    private var timerElapsed = false

    /**
     * The activity window's decor view; it stays null until showSplash runs.
     */
    private var decorView: ViewGroup? = null

    private var splashView: View? = null

    /**
     * Non-null only when the guide pages replace the theme image and slogan; several methods take
     * a different path when it is set.
     */
    private var newPagesView: GuideSplashView? = null

    private var binding: SloganCardBinding? = null

    /**
     * The third gate for checkReadyToEnter; it is set only once a slogan animation ends, or when
     * that animation fails or is skipped.
     */
    private var sloganShown = false

    private val loader by lazy { PrivacyDialog() }

    /**
     * ExitSplashController whose isBusy state showSplashAd polls before it lets the app enter
     * home.
     */
    private val statusLoader by lazyValue { ExitSplashController() }

    // Offsets depend on the screen size type reported by the app
    private val imageInset: Int by lazy {
        // Falls back to 0 when the activity has no resources; the other two offsets below do the
        // same.
        val key = App.getScreenType()
        activity.resources?.let {
            when (key) {
                "small" -> {
                    it.getDimensionPixelOffset(R.dimen.s48)
                }
                "large" -> {
                    it.getDimensionPixelOffset(R.dimen.s80)
                }
                else -> {
                    it.getDimensionPixelOffset(R.dimen.s8)
                }
            }
        } ?: 0
    }

    private val leftOffset: Int by lazy {
        val key = App.getScreenType()
        activity.resources?.let {
            when (key) {
                "small" -> {
                    it.getDimensionPixelOffset(R.dimen.s64)
                }
                "large" -> {
                    it.getDimensionPixelOffset(R.dimen.s96)
                }
                else -> {
                    it.getDimensionPixelOffset(R.dimen.s32)
                }
            }
        } ?: 0
    }

    private val startOffset: Int by lazy {
        val key = App.getScreenType()
        activity.resources?.let {
            when (key) {
                "small" -> {
                    it.getDimensionPixelOffset(R.dimen.s64)
                }
                "large" -> {
                    it.getDimensionPixelOffset(R.dimen.s80)
                }
                else -> {
                    it.getDimensionPixelOffset(R.dimen.s48)
                }
            }
        } ?: 0
    }

    /**
     * Null when the "app_slogan" test is "off" and the dynamic-slogan test is neither "a" nor "b";
     * showSlogan then uses the image or Lottie slogan instead.
     */
    private val sloganView: SloganTextView? by lazyValue {
        if (appSlogan != "off" || isNewPagesEnabled) binding?.sloganText else null
    }

    /**
     * Reapplies the scene bitmap when OrientationManager reports a change; it is registered in
     * layoutSplash and removed in stopSloganObserving or when the activity is destroyed.
     */
    private val themeObserver: Observer<Int> by lazyValue {
        Observer<Int> {
            applyBackgroundBitmap()
        }
    }

    /**
     * A non-empty slogan from SloganProvider wins when the dynamic test is on; otherwise the
     * app_slogan value is resolved as a string resource, and "off" gives "", which makes
     * showSlogan fall back to oldSloganAnim.
     */
    private val sloganText: String by lazyValue {
        if (isNewPagesEnabled) {
            val slogan = SloganProvider.instance.getSlogan()
            if (slogan.isNotEmpty()) {
                return@lazyValue slogan
            }
        }
        if (appSlogan != "off") appSlogan.toResString() else ""
    }

    fun getDecorView2(): ViewGroup? {
        return decorView
    }

    /**
     * Needs binding to be inflated, because the two casts below are non-nullable and throw if the
     * layout params are missing.
     */
    private fun applyLayout() {
        binding?.logoImage?.setStartMargin(imageInset)

        // goneBottomMargin takes effect only while the view that this one is constrained below is
        // GONE.
        val constraint = binding?.sloganImage?.layoutParams as ConstraintLayout.LayoutParams
        constraint.goneBottomMargin = startOffset
        constraint.leftMargin = leftOffset

        val constraintBottom = binding?.sloganLottie?.layoutParams as ConstraintLayout.LayoutParams
        constraintBottom.goneBottomMargin = startOffset
        constraintBottom.leftMargin = leftOffset

        (sloganView?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            goneBottomMargin = startOffset
            leftMargin = leftOffset
        }
        // Only small and large screens get fixed slogan sizes; any other type keeps the size set
        // in the layout XML.
        when (App.getScreenType()) {
            "small" -> {
                binding?.sloganLottie?.setLayoutSize(dpToPx(480), dpToPx(128))
                binding?.sloganImage?.setLayoutSize(dpToPx(480), dpToPx(128))
            }
            "large" -> {
                binding?.sloganLottie?.setLayoutSize(dpToPx(560), dpToPx(165))
                binding?.sloganImage?.setLayoutSize(dpToPx(560), dpToPx(165))
            }
        }
        if (activity.hasDisplayCutout()) {
            binding?.contentLayout?.setPaddingTop(activity.getStatusBarHeight())
        }
        binding?.logoImage?.alpha = 1f
    }

    /**
     * The splash is built only after the privacy dialog callback runs.
     */
    private fun startLoading() {
        loader.showIfNeeded(activity) {
            LaunchLog.record(UserTimestamp.getCurLaunchTime(false))
            showSplash()
            BgmPlayer.play()
        }
    }

    /**
     * Both views are added full-screen on top of the activity content; FirstFrameView is added
     * second, so it sits above the splash.
     */
    private fun showSplash() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.view_splash, null, false)
        decorView = activity.window.decorView as ViewGroup
        splashView = binding?.root
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        decorView?.addView(splashView, params)

        // The animation chain starts only after this view reports its first frame.
        decorView?.addView(FirstFrameView(activity) {
            startSplashAnim()
        }, params)
        // This loop shares progress with the one in startSplashAnim, so whichever runs first uses
        // up the shared 10-poll budget.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            // Wait at most 10 * 50 ms for the remote config
            while (!RemoteConfigManager.isInitialized() && progress < 10) {
                progress++
                delay(50)
            }
            withContext(Dispatchers.Main) {
                activity.onConfigReady()
            }
        }
    }

    /**
     * Re-checks every 2000 ms, or every 20 ms under AutoTest, until the controller is no longer
     * busy, and only then runs startToHome.
     */
    private fun showSplashAd(startToHome: () -> Unit) {
        if (!statusLoader.isBusy()) {
            startToHome()
            return
        }
        activity.lifecycleScope.catchingLaunch {
            delay(if (AutoTest.isRunning()) 2000L / 100 else 2000L)
            showSplashAd(startToHome)
        }
    }

    /**
     * With guide pages, the slogan is never shown, so sloganShown stays false and only the guide's
     * last-page listener reaches enterHome.
     */
    private fun showContent() {
        val guideView = newPagesView
        if (guideView != null) {
            guideView.alpha = 1f
            binding?.container?.background = null
            activity.window.setBackgroundDrawable(null)
            return
        }
        binding?.themeImage?.alpha = 1f
        binding?.themeImage?.startAnim()
        LaunchMonitor.markSplashStage()
        binding?.container?.background = null
        activity.window.setBackgroundDrawable(null)
        showSlogan()
    }

    /**
     * A missing "url" extra becomes "", which returns false.
     */
    private fun hasStartCheckUrl(): Boolean {
        val inputUrl = activity.intent?.getStringExtra("url") ?: ""
        return inputUrl.startsWith("startCheck://")
    }

    /**
     * Clears homeEntered so that the companion's isSplashShown reads false while this splash runs.
     */
    private fun startSplashAnim() {
        sendEvent(ScrShowEvent().setScrName("splash_scr").setSource("void"))
        homeEntered = false
        LogHelper.onSplashStart()
        BaseDialog.resetSplashState()
        // Time in milliseconds since the app start, passed on to netWorkAvailableAction.
        val costTime = (System.currentTimeMillis() - App.getStartTime()).toInt()
        KolUserHelper.getInstance().checkForStartUp()
        activity.lifecycleScope.launch(Dispatchers.Default) {
            // Continues from the progress already counted in showSplash; for example, if that loop
            // stopped at 10, this loop does not wait at all.
            while (!RemoteConfigManager.isInitialized() && progress < 10) {
                progress++
                delay(50)
            }
            withContext(Dispatchers.Main) {
                activity.onConfigReady()
                // The rest of the chain runs only once the network monitor reports that the
                // network is available; the order matters, because the guide view has to exist
                // before layoutSplash and showContent check newPagesView.
                NetworkMonitor.getInstance().onAvailable(action = {
                    showNewPageView()
                    animDone = true
                    layoutSplash()
                    showContent()
                    netWorkAvailableAction(costTime)
                })
            }
        }
    }

    /**
     * The time is stored on every call, but the exit sequence runs only while homeEntered is still
     * false.
     */
    private fun enterHome() {
        PrefsStore.putLong("enterHomeTime", System.currentTimeMillis())
        if (!homeEntered) {
            tryShowSplashAd {
                try {
                    binding?.themeImage?.visibility = View.GONE
                    binding?.themeImage?.setImageDrawable(null)
                    binding?.themeImage?.stopAnim()
                    fadeOutSplash()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                homeEntered = true
                stopSloganObserving()
                dismiss()
                LibraryFragment.releaseSceneBitmap()
            }
        }
    }

    /**
     * A non-zero login delay defers the ad check by that many milliseconds; if launching the
     * coroutine throws, the check runs at once instead.
     */
    private fun tryShowSplashAd(startToHome: () -> Unit) {
        if (LoginDialog.getDelay() != 0L) {
            runCatching {
                activity.lifecycleScope.catchingLaunch {
                    delay(LoginDialog.getDelay())
                    showSplashAd(startToHome)
                }
            }.onFailure {
                showSplashAd(startToHome)
            }
            return
        }
        showSplashAd(startToHome)
    }

    /**
     * The guide path fades the whole guide view over 400 ms, then removes the splash. The other
     * path fades only the slogan views and then hides and removes everything.
     */
    private fun fadeOutSplash() {
        if (newPagesView != null) {
            LaunchMonitor.markSplashStage()
            newPagesView!!.onExit()
            newPagesView!!.animate().withEndAction {
                decorView?.removeView(splashView)
                activity.removeSkinView(splashView)
            }.setInterpolator(createDefaultInterpolator()).setDuration(400L).alpha(0f).start()
            return
        }
        val fadeOut = ValueAnimator.ofFloat(1f, 0f)
        // Automated test runs shorten every delay
        fadeOut.duration = if (AutoTest.isRunning()) 400L / 100 else 400L
        fadeOut.addUpdateListener {
            val value = it.animatedValue as Float
            binding?.sloganLottie?.alpha = value
            binding?.sloganImage?.alpha = value
            sloganView?.alpha = value
        }
        fadeOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    binding?.sloganLottie?.visibility = View.GONE
                    binding?.sloganLottie?.clearAnimation()
                    binding?.sloganImage?.setImageDrawable(null)
                    binding?.sloganImage?.setImageBitmap(null)
                    binding?.sloganImage?.visibility = View.GONE
                    binding?.logoImage?.visibility = View.GONE
                    binding?.logoImage?.setImageDrawable(null)
                    sloganView?.release()
                    sloganView?.visibility = View.GONE
                    splashView?.visibility = View.GONE
                    getDecorView2()?.removeView(splashView)
                    activity.removeSkinView(splashView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        fadeOut.start()
    }

    /**
     * animDone is already true by the time the 1200 ms timer fires, so in practice the timer
     * decides when this runs.
     */
    private fun checkPreloadHome() {
        if (timerElapsed && animDone) {
            preloadHome()
        }
    }

    /**
     * Runs on the IO dispatcher inside the activity's lifecycleScope, so it is cancelled if the
     * activity is destroyed part way through.
     */
    private suspend fun init() {
        withContext(Dispatchers.IO) {
            AppDataManager.init()
            SettingsManager.getInstance().load()
            AppDatabaseHolder.instance.database
            // Opening the database runs Room's migrations.
            AppDatabaseHolder.instance.database.openHelper.writableDatabase
            UserTimestamp.recordLaunch()
            MemoryUtil.reportMemory(MemoryUtil.getTotalMemory())
            CacheCleaner.clean()
            ResourceManager.getInstance().prepare(activity)
            LaunchTaskManager.getInstance().runTasks()
            LoginDialog.login()
            SyncManager.updateAllData("launch")
            DailyManager.refresh()
            PushManager.register(activity)
            ResourcePreloader.start()
        }
    }

    /**
     * The guide pages are used only for test variant "a" when the user's first-color time is still
     * 0.
     */
    private fun showNewPageView() {
        val testStr = ABTestManager2.getString("launch_new_pages")
        // The guide view starts fully transparent; showContent sets its alpha to 1.
        if (testStr == "a" && UserTimestamp.getFirstColorTime() == 0L) {
            binding?.run {
                themeImage.visibility = View.GONE
                themeImage.setImageDrawable(null)
                themeImage.stopAnim()
                val newPagesView = GuideSplashView(activity, null).apply {
                    setPageListener { _, isLast ->
                        if (isLast) {
                            enterHome()
                        }
                    }
                    alpha = 0f
                    this@SplashView.newPagesView = this
                }
                // Inserted at contentLayout's index, so the guide view sits below contentLayout in
                // the container.
                container.addView(newPagesView,
                    container.indexOfChild(contentLayout),
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                guideSplashShow()
            }
        }
    }

    /**
     * Skipped when guide pages are shown or the layout has not been inflated yet.
     */
    private fun applyBackgroundBitmap() {
        if (newPagesView == null && binding != null) {
            LibraryFragment.recordEnterTime()
            val nextTheme = LibraryFragment.getSceneBitmap()
            if (nextTheme != null) {
                // Only "left" and "right" change the crop; "center" or any other value leaves the
                // view's current gravity.
                val gravity = PrefsStore.getString("sub_topic_img_gravity_key", "center")
                if (gravity == "left") {
                    binding?.themeImage?.setCropGravity(CropGravity.LEFT)
                } else if (gravity == "right") {
                    binding?.themeImage?.setCropGravity(CropGravity.RIGHT)
                }
                binding?.themeImage?.setImageBitmap(nextTheme)
            }
        }
    }

    /**
     * Posted on the splash root, so these timers do not fire if binding is still null; under
     * AutoTest they shrink to 12 ms, and to 30 or 60 ms.
     */
    private fun netWorkAvailableAction(costTime: Int) {
        binding?.root?.postDelayed({
            timerElapsed = true
            checkPreloadHome()
        }, if (AutoTest.isRunning()) 1200L / 100 else 1200L)
        binding?.root?.postDelayed({
            minDurationReached = true
            checkReadyToEnter()
        }, if (AutoTest.isRunning()) minDuration / 100 else minDuration)
        // Background init starts only after both timers are posted and does not gate either of
        // them.
        activity.lifecycleScope.launch {
            init()
        }
    }

    /**
     * This is the fallback slogan when there is no text slogan: a fading static image on devices
     * that are not high-end, and a Lottie animation on high-end ones.
     */
    private fun oldSloganAnim() {
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the bitmap memory on these
        // devices.
        if (!MemoryUtil.isHighEndDevice()) {
            binding?.sloganImage?.visibility = View.VISIBLE
            binding?.sloganImage?.let {
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                Glide.with(it).load(R.drawable.ic_slogan).format(DecodeFormat.PREFER_RGB_565).into(it)
            }
            val animator = ObjectAnimator.ofFloat(binding?.sloganImage, "alpha", 0f, 1f)
            animator.duration = if (AutoTest.isRunning()) 600L / 100 else 600L
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    sloganShown = true
                    checkReadyToEnter()
                }
            })
            animator.start()
            return
        }
        // The composition is parsed off the main thread; if the activity is finishing or destroyed
        // by then, nothing is shown and sloganShown is never set.
        activity.lifecycleScope.launch {
            val lottieComposition = withContext(Dispatchers.IO) {
                LottieCompositionFactory.fromAssetSync(activity, "slogan.json").value
            }
            if (!activity.isFinishing && !activity.isDestroyed) {
                val drawable = LottieDrawable()
                lottieComposition?.let { drawable.setComposition(it) }
                binding?.sloganLottie?.visibility = View.VISIBLE
                binding?.sloganLottie?.alpha = 1f
                binding?.sloganLottie?.setImageDrawable(drawable)
                drawable.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        sloganShown = true
                        checkReadyToEnter()
                    }
                })
                drawable.playAnimation()
            }
        }
    }

    /**
     * Under AutoTest the slogan is skipped and counted as shown.
     */
    private fun showSlogan() {
        if (AutoTest.isRunning()) {
            sloganShown = true
            checkReadyToEnter()
            return
        }
        if (sloganView != null && sloganText.isNotEmpty()) {
            // Any other screen type uses the screen width less dpToPx(64) and keeps the top margin
            // from the layout.
            val width = when (App.getScreenType()) {
                "small" -> {
                    sloganView?.setMarginTopDp(56f)
                    dpToPx(480)
                }
                "large" -> {
                    sloganView?.setMarginTopDp(72f)
                    dpToPx(560)
                }
                else -> {
                    DisplayUtil.getScreenWidth() - dpToPx(64)
                }
            }
            // Any failure while setting up or playing the text slogan still marks it shown, so the
            // splash can still reach home.
            runCatching {
                if (SloganTextView.isCustomFontEnabled()) {
                    sloganView?.setMyTypeface(AppFonts.courgetteFont)
                }
                sloganView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
                sloganView?.setLayoutSize(width)
                sloganView?.setSlogan(width, sloganText, 2)
                sloganView?.visibility = View.VISIBLE
                sloganView?.playAnim(null) {
                    sloganShown = true
                    sloganView?.fadeOut(if (AutoTest.isRunning()) 500L / 100 else 500L) {
                        checkReadyToEnter()
                    }
                }
            }.onFailure {
                it.printStackTrace()
                sloganShown = true
                checkReadyToEnter()
            }
            return
        }
        oldSloganAnim()
    }

    /**
     * Called from three places: the minDuration timer, the slogan end callbacks, and the AutoTest
     * shortcut; whichever call comes last with all three flags set enters home.
     */
    private fun checkReadyToEnter() {
        if (animDone && minDurationReached && sloganShown) {
            enterHome()
        }
    }

    /**
     * Also destroys the controller that showSplashAd polls.
     */
    private fun stopSloganObserving() {
        statusLoader.destroy()
        OrientationManager.removeOrientationListener(themeObserver)
    }

    /**
     * The orientation listener is needed only when the theme image is showing, that is, when there
     * are no guide pages.
     */
    private fun layoutSplash() {
        applyLayout()
        applyBackgroundBitmap()
        if (newPagesView == null) {
            OrientationManager.addOrientationListener(themeObserver)
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    OrientationManager.removeOrientationListener(themeObserver)
                }
            })
        }
    }

    /**
     * The checks below run in order, and each early branch skips the splash entirely.
     */
    fun start2() {
        // The process kills itself when the application singleton is missing.
        if (RootApplication.instance == null) {
            Process.killProcess(Process.myPid())
        }
        // When this activity is not the task root and another home activity exists, that activity
        // takes the intent and this one finishes. runCatching is inline, so the return exits
        // start2, and any exception falls through to the normal start.
        if (!activity.isTaskRoot && activity.intent != null) {
            runCatching {
                val homeActivity = RootApplication.findOtherHomeActivity(activity)
                if (homeActivity != null) {
                    homeActivity.handleNewIntent(activity.intent)
                    activity.finish()
                    return
                }
            }
        }
        // A recreated activity skips the splash and goes straight to preload and dismiss.
        if (HomeActivity.isRecreated()) {
            preloadHome()
            stopSloganObserving()
            dismiss()
            return
        }
        if (hasStartCheckUrl()) {
            val loginDialog = LoginDialog(activity)
            loginDialog.show()
            val startDialog = CustomStartDialog()
            startDialog.setOnDismissCallback {
                loginDialog.hide()
                startLoading()
            }
            // Under AutoTest, btnOk is clicked on each resume, so the dialog dismisses without
            // input.
            if (AutoTest.isRunning()) {
                startDialog.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        startDialog.dialog?.findViewById<View>(R.id.btnOk)?.performClick()
                    }
                })
            }
            startDialog.show(activity.supportFragmentManager, "startCheck")
        } else {
            startLoading()
        }
    }

    companion object {
        /**
         * Shared by every SplashView instance; it is true once an enterHome exit sequence has run.
         */
        @Volatile
        private var homeEntered: Boolean = false

        /**
         * New-user launches keep the splash at least 6000 ms; other launches keep it 3000 ms.
         */
        private val minDuration: Long by lazyValue {
            if (HomeActivity.isNewUserLaunch()) 6000L else 3000L
        }

        /**
         * Remote A/B string; "off" disables the app slogan.
         */
        val appSlogan: String by lazyValue { ABTestManager2.getStringOrEmpty("app_slogan") }

        val dynamicSlogan: String by lazyValue { ABTestManager2.getStringOrEmpty("launch_dynamic_slogan") }

        /** The splash's slogan variant ("a", "b"...) of the dynamic-slogan test. */
        fun getVariant(): String = dynamicSlogan

        /**
         * Returns homeEntered, so it reads true only after home has been entered and false again
         * once a new splash animation starts.
         */
        val isSplashShown: Boolean get() = homeEntered

        /**
         * Also makes sloganView non-null and lets sloganText use SloganProvider.
         */
        val isNewPagesEnabled: Boolean
            get() = dynamicSlogan == "a" || dynamicSlogan == "b"
    }
}
