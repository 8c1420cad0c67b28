package app.beltavo

import ad.ui.InterstitialAd2
import app.database.AppDatabaseHolder
import app.guide.DismissCallback
import app.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import settings.SettingsPrefs
import kotlin.coroutines.CoroutineContext
import android.graphics.Bitmap
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.analytics2.ScreenTracker
import app.toast.ColorToast
import happy.paint.number.color.draw.puzzle.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.minovex.bussiness.color.color_panel.ColorPanelController
import app.storage.PrefsStore
import debug.isDebugBuild
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.binding.PaintColorBinding
import app.binding.ProfileCardBinding
import app.guide.StarterGuide
import app.hint.HintController
import app.music.BgmPlayer
import app.music.LocalBgmPlayer
import app.music.MusicController
import app.lifecycle.BaseFragment
import app.navigation.navigate
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.preview.finish.PicFinishFragment
import io.FirstColorFinishDialog
import kotlinx.coroutines.launch


/**
 * The colouring screen: loads the picture into the canvas, shows the colour panel, keeps the
 * progress (through the mediator) and hands a finished picture to the finish screen.
 */
class BeltaVoFragment : BaseFragment<PaintColorBinding, HomeViewModel>() {

    companion object {
        /** Opens the screen over the current one for picture id (detail: its ImgDetailEntity). */
        fun launch(
            activity: FragmentActivity, id: String, activityData: Any?, detail: Any?, category: String?,
            source: String, musicUrl: String?, isNeedShare: Boolean, thumb: String?, progress: Float?,
            picHardLevel: String?
        ) {
            val fragment = BeltaVoFragment()
            fragment.activityData = activityData
            fragment.detailArg = detail
            fragment.arguments = bundleOf(
                "id" to id, "detail" to (detail as? ImgDetailEntity), "category" to category, "source" to source,
                "music_url" to musicUrl, "need_share" to isNeedShare, "thumb" to thumb,
                "progress" to progress, "hard_level" to picHardLevel
            )
            activity.navigate(fragment)
        }
    }

    private var activityData: Any? = null
    // The picture as the caller handed it (a list's ImgEntity, an ImgDetailEntity or an id): its package is loaded from it.
    private var detailArg: Any? = null
    private var loadingBinding: ProfileCardBinding? = null
    private lateinit var mImgDetailEntity: ImgDetailEntity
    private var colorPresenter: BeltaVoMediator? = null
    private var panelController: ColorPanelController? = null
    private var hintController: HintController? = null
    private var loadedImageEvent: ImageEventEntity? = null
    private var onImageEvent: ImageEventEntity? = null
    private var currentAd: InterstitialAd2? = null
    private var interAdAllowed = false
    private var adReady = false
    private var startTime = 0L
    private var finished = false
    private var hardShown = false
    private var pageName = "coloring_scr"

    /** True while the loading screen plays its entry animation. */
    var flag: Boolean? = null

    val windowState = BeltaVoLayoutHelper()

    fun getImageId(): String = mImgDetailEntity.id

    fun getHintController(): HintController? = hintController

    // Times the colouring of the picture's event row once it is loaded.
    private val panelRecorder = ColoringTimer(Handler(Looper.getMainLooper()))

    /** The entry ad is over and the picture's music (tags) is about to play: with the media volume off, a short hint says so. */
    private fun showVolumeHintStatic(tags: List<String>?) {
        val audio = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        if (!tags.isNullOrEmpty() && SettingsPrefs.isBgmSoundsOn() && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ColorToast.getInstance().show(getString(R.string.coloring_volume_hint))
        }
    }

    /** The entry ad covered the page: back from it, this page is the current screen again. */
    private fun exitColorPageStatic() = ScreenTracker.setScreenFromFragment(this)

    /** Progress at which the music of the picture reaches its next part. */
    fun getShrinkRatio(): Float = 0.5f

    fun isFinished(): Boolean = finished

    fun isHardShown(): Boolean = hardShown

    fun setHardShown(shown: Boolean) {
        hardShown = shown
    }

    fun setPageName(name: String) {
        pageName = name
    }

    fun onHintBtnClicked() {
        colorPresenter?.setUserTriggered(true)
    }

    fun onHintConsumed() {
        colorPresenter?.userTriggerUpdateProgress("hint", false)
    }

    /**
     * Back (from the navigator), the loading page's close button or a failed load: the screen
     * closes, keeping the progress made.
     */
    override fun onFragmentCreated() {
        // A new user's first leave of an entry may bring the first-colour leave dialog instead: the screen stays.
        if (FirstColorFinishDialog.tryShow(activity)) return
        colorPresenter?.userTriggerUpdateProgress("exit")
        super.onFragmentCreated()
    }

    /** The app leaves the screen (type: why, e.g. "switch_background"): the progress made is kept. */
    fun reportPageEvent(type: String) {
        colorPresenter?.userTriggerUpdateProgress(type)
    }

    /** The picture's music: local music of its tags, and its own music when it has one. */
    private fun loadTags(tags: List<String>?) {
        lifecycleScope.launch {
            // The local music picker reads its tag lists (cached, bundled or served) before the play.
            withContext(Dispatchers.IO) { LocalBgmPlayer.instance.awaitPicker() }
            MusicController.instance.play(tags, arguments?.getString("music_url"), true)
        }
    }

    /** Leaves the screen, keeping the progress made. */
    fun exitColorPage() = onFragmentCreated()

    // The screen's layout merges several roots: they are inflated into one frame, which is the view.
    private var frame: ConstraintLayout? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PaintColorBinding? =
        PaintColorBinding.inflate(inflater, ConstraintLayout(inflater.context).also { frame = it }, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The loading page lies over the canvas until the picture is ready.
        loadingController = ColorLoadingController(
            arguments?.getString("id") ?: "", activityData, ProfileCardBinding.inflate(inflater, frame, true).also { loadingBinding = it }, this, viewModel
        )
        return frame
    }

    private var loadingController: ColorLoadingController? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        @Suppress("DEPRECATION")
        mImgDetailEntity = arguments?.getParcelable<ImgDetailEntity>("detail") ?: ImgDetailEntity(arguments?.getString("id") ?: "")
        loadingController?.bind(viewLifecycleOwner)
        loadingController?.setHideCallback {
            loadingBinding?.root?.visibility = View.GONE
            // The canvas shows: the panel and the banner container come in, and the panel position is offered.
            panelController?.run {
                updateBackground(binding.bottomFrame)
                setInitialPosition(binding.bottomFrame)
                animateShow(binding.bottomFrame, null)
                show(activity)
            }
        }
        startTime = System.currentTimeMillis()
        // The picture's package (downloaded and unpacked when not on the device yet) comes before the canvas reads it.
        ColorSourceLoadHelper.load(detailArg ?: mImgDetailEntity, activityData, arguments?.getString("source")) { entity ->
            if (isDetachedOrGone()) return@load
            if (entity == null) {
                ColorToast.getInstance().show(getString(R.string.load_error))
                onFragmentCreated()
            } else {
                mImgDetailEntity = entity
                initPicture(binding)
            }
        }
    }

    private fun initPicture(binding: PaintColorBinding) {
        val panelView = ColorPanelController(mImgDetailEntity.id, frame!!, binding.paintColorView, binding.colorButtonD) {}
            .also { panelController = it }.ensurePanelView()
        val mediator = BeltaVoMediator(
            this, binding, mImgDetailEntity, viewModel, panelView, StarterGuide(binding, panelView),
            arguments?.getString("source") ?: "library_scr",
            object : BeltaVoMediator.Listener {
                override fun onFillStart() {}
                override fun onFillUpdate() {}

                // The picture is done and saved: the finish screen follows.
                override fun onThumbRendered(thumb: Bitmap?) {
                    finished = true
                    ColorPanelController.incrementCompleteCount()
                    panelController?.animateHide(binding.bottomFrame)
                    ColorEventManager.sendPicEvent()
                    app.achievement2.AchievementTypes.AchievementBehaviorManager.recordPicFinishedAsync(mImgDetailEntity.categories, mImgDetailEntity.id)
                    androidx.lifecycle.ViewModelProvider(requireActivity())[HomeViewModel::class.java].thumbnail = thumb
                    val (skip, finish) = FinishPageLayout.calculateLocations(
                        requireActivity(), arguments?.getString("source") ?: "library_scr", mImgDetailEntity, null)
                    PicFinishFragment.launch(requireActivity(), mImgDetailEntity, loadedImageEvent, finish, skip, finish)
                }
            })
        colorPresenter = mediator
        // The top bar's back button: a click leaves the screen as the system back does; a long press opens the colouring debug menu while debugging is on (as the tabs' top bars do).
        binding.colorButtonA.setOnLongClickListener {
            // A long press that opens the menu is no click as well (which would leave the screen).
            (isDebugBuild() || PrefsStore.getBoolean("color_debug", false)).also { if (it) mediator.showDebugMenu() }
        }
        binding.colorButtonA.setOnClickListener { exitColorPage() }
        windowState.bindMusicButtons(this, binding)
        // The round music button turns the colouring music off and on as the stored setting (as the Collections screen's does); reset takes the picture back to its whole view, and goes a while after.
        windowState.setMusicIcon(if (SettingsPrefs.isBgmSoundsOn()) R.drawable.ic_music_on else R.drawable.ic_music_off)
        windowState.getMusicButtonDirect()?.setOnClickListener {
            ButtonEvent.PAGE_COLOR_BTN_MUSIC.track()
            val on = !SettingsPrefs.isBgmSoundsOn()
            SettingsPrefs.setBgmSoundsWithSync(on)
            BgmPlayer.enabled = on
            windowState.setMusicIcon(if (on) R.drawable.ic_music_on else R.drawable.ic_music_off)
            if (on) MusicController.instance.resume() else MusicController.instance.pause()
        }
        windowState.getResetButtonDirect()?.setOnClickListener {
            ButtonEvent.PAGE_COLOR_BTN_RESTORE.track()
            binding.paintColorView.resetDefaultPos { lifecycleScope.launch { DelayRunCoroutine(Dispatchers.Main, 1500L).run() } }
        }
        hintController = HintController(this, binding, mediator, loadingBinding!!, windowState).also { it.initHintView() }
        BeltaVoInitHelper(this, mImgDetailEntity, mediator) { panels ->
            mediator.setColorPanels(panels)
            loadingController?.finishProgress()
            hintController?.startHintFlow()
        }.initSource(binding.paintColorView)
        // The picture is shown: its event row (made by the list's show report or the click) is read and handed to the mediator.
        loadingController?.setImageLoadedCallback {
            FirstColorFinishDialog.onEnterColor(activity, mImgDetailEntity.id)
            lifecycleScope.launch { InitSourceCoroutine().run() }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the picture with progress: the Library's recommendations for it are asked for.
        com.minovex.bussiness.library.viewmodel.LibraryQuitDrawRecommendViewModel.getViewModel(activity)?.preloadRecommendations(mImgDetailEntity.progress)
        colorPresenter?.userTriggerUpdateProgress("pause")
        colorPresenter?.pauseHint()
        colorPresenter?.flushPendingReports()
    }

    override fun onResume() {
        super.onResume()
        colorPresenter?.resumeHint()
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        panelController?.refreshAllStates(orientation)
        // The canvas's layers take its new size and fit the picture again once the turned layout is done.
        binding?.paintColorView?.scheduleRelayout()
    }

    override fun onDestroyView() {
        panelController?.releaseListener()
        colorPresenter?.release(finished)
        panelRecorder.reset()
        hintController?.releaseHints()
        FirstColorFinishDialog.onLeaveColor()
        super.onDestroyView()
    }


    // ==================== Coroutines ====================

    private inner class InitSourceCoroutine {

        suspend fun run() {
            // Reads and writes the gallery row on the IO dispatcher; the returned event becomes
            // loadedImageEvent after the switch back.
            loadedImageEvent = withContext(Dispatchers.IO) {
                val dao = AppDatabaseHolder.instance.database.getGalleryDao()
                val event = dao.getById(mImgDetailEntity.id)
                onImageEvent = event
                // A missing first_enter_color flag is stored as false, so the row is always
                // written with a value once opened.
                if (event?.first_enter_color == null && event != null) {
                    event.first_enter_color = false
                }
                if (event != null) {
                    dao.update(event)
                }
                if (event != null) {
                    // showPos is set after dao.update, so it stays on the in-memory event and is
                    // not written to the row here.
                    event.showPos = mImgDetailEntity.showPos
                }
                colorPresenter?.setImageEvent(event)
                event
            }
            panelRecorder.onEventStart(onImageEvent)
            Log.error("imageLoaded-initSource", "hiddenLoading")

            currentAd = InterstitialAd2("inter01", "enter_coloring_page") {
                onStartColoring()
            }
            loadingController?.addDismissCallback(object : DismissCallback {
                override fun onDismiss(hasShowGuide: Boolean) {
                    // The interstitial is offered only when no guide was shown.
                    var ad: InterstitialAd2? = null
                    if (!hasShowGuide) {
                        ad = this@BeltaVoFragment.currentAd
                    }
                    // With no ad, or an ad that is not ready, tags load at once. Otherwise
                    // loadTags runs from onStartColoring.
                    if (ad == null || !ad.showIfReady("enter")) {
                        loadTags(this@BeltaVoFragment.mImgDetailEntity.operation_tag)
                    } else {
                        if (SettingsPrefs.isAutoSwitchColor()) {
                            getHintController()?.cancelPendingHintTimer()
                        }
                        interAdAllowed = true
                    }
                }
            })
        }

        private fun onStartColoring() {
            adReady = true
            showVolumeHintStatic(mImgDetailEntity.operation_tag)
            exitColorPageStatic()
            currentAd?.release()
            // The ad is released and cleared, so a later dismiss finds null and loads tags
            // directly.
            currentAd = null
            loadTags(mImgDetailEntity.operation_tag)
            startTime = System.currentTimeMillis()
        }
    }

    private inner class DelayRunCoroutine(
        private val coroutineContext: CoroutineContext,
        private val delayMillis: Long
    ) {

        suspend fun run() {
            withContext(coroutineContext) {
                // Hides the toolbar after the delay, in the given context.
                delay(delayMillis)
                colorPresenter?.animateToolbar(false)
            }
        }
    }
}
