/*
 * Plays one looping background track through a single MediaPlayer and fades it in and out. Calls
 * such as init, play, resumeWithVolume and pauseIfPlaying choose a raw resource, prepare it, and
 * post fades to a background handler thread. On that thread a ValueAnimator ramps the volume,
 * while a main-thread timer pauses the player after fade-outs. State is shared across calls:
 * currentTheme stays null until a prepare listener marks the track ready, lastSourceId and
 * lastPaths decide whether play must reload, and resumeRequested records that a pause may later be
 * undone.
 */
package app.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.abtest.ABTestManager2
import app.extensions.isUpdateNeeded
import app.lifecycle.RootApplication
import app.log.Log
import app.res.RawRes
import app.storage.PrefsStore
import settings.SettingsPrefs
import skin.SkinManager
import skin2.SkinHelper

object BgmPlayer {

    private var mediaPlayer: MediaPlayer? = null

    private var fadeAnimator: ValueAnimator? = null

    /**
     * Raw resource id to play; 0 means none chosen, and every start path skips a 0 id.
     */
    private var musicSource = 0

    private const val initialState = "start"
    /**
     * Null until a source has finished preparing; the prepare listeners set it to initialState,
     * which makes resumeWithVolume resume instead of loading again.
     */
    private var currentTheme: String? = null
    private var lastPaths: ArrayList<String>? = null
    private var lastSourceId = -1

    /**
     * Last volume applied by a fade frame; it is -1 until the first frame and 0 after a completed
     * fade-out, which resumeIfStopped treats as stopped.
     */
    private var currentVolume = -1f

    var enabled = false
    private var resumeRequested = false

    private val mainHandlerLazy = lazy {
        createMainHandler()
    }
    private val mainHandler get() = mainHandlerLazy.value

    /**
     * Computed on first use and then fixed for the process, so init and chooseBgmResource always
     * see the same value.
     */
    private val bgmTypeLazy = lazy {
        computeBgmType()
    }
    private val bgmType get() = bgmTypeLazy.value

    /**
     * Started once on first use and never quit; fades and reloads run in order on its looper.
     */
    private val handlerThreadLazy = lazy {
        createHandlerThread()
    }
    private val handlerThread get() = handlerThreadLazy.value

    private val handlerLazy = lazy {
        createHandler()
    }
    private val handler get() = handlerLazy.value

    fun setResumeRequested(resumeRequested: Boolean) {
        this.resumeRequested = resumeRequested
    }

    fun resumeIfAllowed() {
        if (RootApplication.foreground == false) {
            resumeWithVolume(false)
        }
    }

    /**
     * A fade-in always follows. A never-prepared player is loaded from musicSource, while a
     * prepared one is toggled by startPause only when a pause asked for it or forceResume is set.
     * resumeRequested is cleared, so one pause allows one resume.
     */
    fun resumeWithVolume(forceResume: Boolean) {
        if (enabled) {
            if (currentTheme == null) {
                Log.error("startPlayMusic", "onResumeWithVolume start")
                startMusic(musicSource)
                requestFade(false)
            } else if(resumeRequested || forceResume) {
                resumeRequested = false
                Log.error("startPlayMusic", "onResumeWithVolume resume")
                startPause()
                requestFade(false)
            }
        }
    }

    fun resumeIfStopped() {
        if (musicSource != 0 && mediaPlayer != null && enabled) {
            // Restarts when the player is not playing or sits at volume 0, but not while a fade is
            // running, so an ongoing fade is not cut short.
            if (mediaPlayer?.isPlaying == false || currentVolume == 0f){
                if (fadeAnimator?.isRunning != true) {
                    resumeWithVolume(true)
                }
            }
        }
    }

    fun pauseIfPlaying() {
        if (mediaPlayer?.isPlaying == true) {
            // Set before the fade, so the next resumeWithVolume may undo this pause.
            resumeRequested = true
            fadeOutIfPlaying()
        }
    }

    fun fadeOutIfPlaying() {
        if (mediaPlayer?.isPlaying == true) {
            requestFade(true)
        }
    }

    private fun requestFade(byOff: Boolean) {
        // Fades run on the handler thread, which gives the ValueAnimator a Looper to run on and
        // keeps fade requests in order.
        handler.post {
            onFadeRequest(byOff)
        }
    }

    fun init() {
        musicSource = chooseBgmResource(null, false)
        // Until markUserChangeState stores the flag, init overwrites the saved setting every time:
        // off when bgmType is "a", on for any other value, including "off".
        val pauseState = PrefsStore.getBoolean("pre_user_change_state", false)
        if(!pauseState) {
            val initialState = bgmType == "a"
            val state = !initialState
            SettingsPrefs.setBgmSounds(state)
        }
        enabled = SettingsPrefs.isBgmSoundsOn()
        if (enabled) {
            resumeIfAllowed()
        }
    }

    fun markUserChangeState(){
        PrefsStore.putBoolean("pre_user_change_state", true)
    }

    private fun fadeVolume(byOff: Boolean) {
        if (mediaPlayer != null) {
            // Cancelling also delivers onAnimationEnd to the old BgmFadeListener, so an
            // interrupted fade-out pauses the player before the new fade starts.
            if (fadeAnimator != null && fadeAnimator!!.isRunning) {
                fadeAnimator?.cancel()
            }
            // Clearing pending callbacks drops the pause timer of an earlier fade. The new timer
            // at 1600 ms lands after a 1500 ms fade-out ends and does nothing after a fade-in.
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed({
                pauseDelayed(byOff)
            }, 1600)

            // The animator runs from 0 to 1, and onFadeFrame turns it into volume, so a fade-out
            // at fraction 0.25 plays at 0.75.
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
            val fadeDuration: Long = if (byOff) {
                1500L
            } else {
                3000L
            }
            fadeAnimator!!.duration = fadeDuration
            fadeAnimator?.addUpdateListener { animation -> onFadeFrame(byOff, animation) }
            fadeAnimator?.addListener(BgmFadeListener(byOff))

            fadeAnimator?.start()
        }
    }

    private fun requestStart(musicSource: Int, resources: ArrayList<String>?) {
        // Without a player the id is only stored, and the next startMusic uses it.
        if (mediaPlayer == null) {
            BgmPlayer.musicSource = musicSource
            return
        }
        // A reload happens only for a non-zero id that differs from the last one or comes with a
        // different path list, compared element by element. Repeating play with the same arguments
        // leaves the track running.
        if (musicSource != 0 && (musicSource != lastSourceId || resources != lastPaths)) {
            BgmPlayer.musicSource = musicSource

            mediaPlayer?.isLooping = true
            currentTheme = null
            mediaPlayer?.reset()

            mediaPlayer?.setOnPreparedListener { player ->
                onPreparedResume(player)
            }
            // The synchronous prepare runs on the handler thread, so the caller does not block.
            handler.post { prepareAsyncSource(musicSource, resources) }
        }
    }

    fun startMusic(musicSource: Int): Boolean {
        Log.debug("ColorBgm","call start")
        if (musicSource != 0) {
            // The player is reused after a reset or created new, then prepared asynchronously.
            // Exceptions from the file lookup or setDataSource are only printed, and the method
            // always returns true.
            prepareNewPlayer()
            try {
                lastSourceId = musicSource
                SkinManager.instance.getRawResourceFd(null, musicSource).use { fileDescriptor ->
                    mediaPlayer?.setDataSource(
                        fileDescriptor.fileDescriptor,
                        fileDescriptor.startOffset,
                        fileDescriptor.length
                    )
                }
                mediaPlayer?.prepareAsync()
                mediaPlayer?.setOnPreparedListener { player ->
                    onPreparedStart(player)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Volume starts at 0, so the fade-in requested by resumeWithVolume rises from silence.
            mediaPlayer?.setVolume(0f, 0f)
        }
        return true
    }

    private fun onFadeRequest(off: Boolean) {
        fadeVolume(off)
    }

    private fun prepareNewPlayer() {
        val player = mediaPlayer
        if (player == null) {
            mediaPlayer = MediaPlayer()
        } else {
            player.reset()
            currentTheme = null
        }
    }

    private fun onPreparedStart(player: MediaPlayer) {
        if(enabled && RootApplication.foreground == false){
            mediaPlayer?.start()
            mediaPlayer?.isLooping = true
        }
        // Marks the player as prepared even when it was not started, so later resumes toggle it
        // instead of loading again.
        currentTheme = initialState
    }

    private fun prepareAsyncSource(musicSource: Int, resources: ArrayList<String>?) {
        try {
            lastSourceId = musicSource
            lastPaths = resources
            SkinManager.instance.getRawResourceFd(resources?.let { ArrayList<String?>(it) }, musicSource).use { fileDescriptor ->
                mediaPlayer?.setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )
            }
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPreparedResume(player: MediaPlayer) {
        if(enabled && RootApplication.foreground == false){
            mediaPlayer?.start()
            mediaPlayer?.isLooping = true
        }
        currentTheme = initialState
    }

    private fun startPause() {
        // Toggles the player: a playing one is paused, otherwise it is started; a null player is
        // left alone.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
        } else {
            mediaPlayer?.start()
        }
    }

    private fun onFadeFrame(byOff: Boolean, animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val volume = if (byOff) {
            1 - value
        } else {
            value
        }
        setVolumeLevel(volume)
    }

    private fun pauseDelayed(byOff: Boolean) {
        // Runs 1600 ms after a fade request and pauses only for a fade-out, and only if the player
        // is still playing at that point.
        if (byOff && mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
    }

    private fun setVolumeLevel(volume: Float) {
        val player = mediaPlayer
        if (player != null) {
            player.setVolume(volume, volume)
            currentVolume = volume
        }
    }

    private fun computeBgmType():String {
        // When isUpdateNeeded is false the type is "off", which matches neither "a" in init nor
        // "b" in chooseBgmResource.
        return if (isUpdateNeeded("1.79.0")) {
            ABTestManager2.getStringOrEmpty("global_lotus_bgm")
        } else {
            "off"
        }
    }

    private fun chooseBgmResource(paths: ArrayList<String>?, aldaTixMode:Boolean): Int {
        // aldaTixMode overrides every other input.
        if (aldaTixMode) {
            return RawRes.bgm_aldatix
        }
        // With paths given, the dark check looks for an exact "Dark" entry; with null paths it
        // falls back to SkinHelper. Example: bgmType "b", paths ["Dark"] and checkSkinFlag false
        // give bgm_new, while paths ["Light"] give bgm.
        val themeLotus = paths?.contains("Dark") ?: SkinHelper.createDarkSkinDirPath()
        if (bgmType == "b" && themeLotus && !SkinHelper.checkSkinFlag()) {
            return RawRes.bgm_new
        }
        return RawRes.bgm
    }

    private fun createMainHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    private fun createHandlerThread(): HandlerThread {
        return HandlerThread("ColorBGMThread").apply {
            start()
        }
    }

    private fun createHandler(): Handler {
        return Handler(handlerThread.looper)
    }

    fun playWithZenMode(aldaTixMode: Boolean) {
        play(null, aldaTixMode)
    }

    /**
     * Chooses the resource for these paths and reloads only if the resource or the paths changed;
     * with no player yet it only records the id.
     */
    fun play(paths: ArrayList<String>? = null, aldaTixMode:Boolean = false) {
        val newSource = chooseBgmResource(paths, aldaTixMode)
        requestStart(newSource, paths)
    }

    fun getPlayer(): MediaPlayer? = mediaPlayer

    /**
     * Starts playback when a fade-in begins and pauses when a fade-out ends; byOff picks which of
     * the two applies.
     */
    class BgmFadeListener(private val byOff: Boolean) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            // A fade-in starts the player at volume 0 only while RootApplication.foreground is
            // false; the update listener then raises the volume.
            if (!byOff && RootApplication.foreground == false) {
                BgmPlayer.getPlayer()?.start()
                BgmPlayer.getPlayer()?.setVolume(0f,0f)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // A fade-out pauses when it ends, including when it is cancelled.
            if (byOff) {
                BgmPlayer.getPlayer()?.pause()
            }
        }
    }
}
