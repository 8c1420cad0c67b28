/*
 * Plays looping background music chosen by tag through one shared MediaPlayer. play resets the
 * player, picks the first tag whose music can be set as a data source, and prepares it
 * asynchronously. Once prepared, it fades the volume in if background sounds are enabled.
 * fadeVolume and PauseFadeListener share the player, the animator and a main-looper handler: a
 * fade-in starts playback, and a fade-out pauses it and then runs the caller's callback. release
 * frees the player, and the next play builds a new one.
 */
package app.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.lifecycle.RootApplication
import app.log.Log
import com.minovex.App
import java.io.File
import settings.SettingsPrefs

class LocalBgmPlayer {

    private val tag = "BeltaVoLocalBgmMedia"
    private var volumeAnimator: ValueAnimator? = null //用于背景音乐的渐变动画
    private var mediaPlayer: MediaPlayer? = null
    private var playState: String? = null
    private val musicPicker = MusicTagDataLoader()
    private val handler = Handler(Looper.getMainLooper())

    private var startState = "start"

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocalBgmPlayer()
        }

        val instance
            get() = lazyInstance.value
    }

    private fun resetPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().also {
                it.isLooping = true
            }
        } else {
            mediaPlayer?.reset()
            mediaPlayer?.isLooping = true
            playState = null
        }
    }

    /**
     * Falls back to DEFAULT_TAG when the list is null or empty. Otherwise it tries the tags in
     * order and returns true at the first one whose music resolves to a non-empty path and is
     * accepted as a source, or false if none is. lastAttempt is incremented before empty tags are
     * skipped, so it matches the list index. For ["a", "", "b"], only "b" is asked with the
     * last-attempt flag set to true.
     */
    private fun setValidDataSource(tags: List<String>?): Boolean? {

        var source = ""
        Log.debug("[musictag]", "parseMusic ${tags}")
        if (tags.isNullOrEmpty()) {
            source = MusicTagDataLoader.DEFAULT_TAG
            return setValidDataSource(listOf(source))
        }
        var success = false
        var lastAttempt = -1
        var music: MusicTagDataLoader.SearchResult
        run out@{
            tags.forEach {
                lastAttempt++
                if (TextUtils.isEmpty(it)) return@forEach
                music = musicPicker.getValidMusic(it, lastAttempt == tags.size - 1)
                Log.warn("[musictag]", "getValidMusic for $it return $music")
                if (TextUtils.isEmpty(music.path)) return@forEach
                music.run {
                    if (!setDataSourceByType(music.musicUrlType, music.path, music.originUrl)) {
                        return@forEach
                    }
                }
                success = true
                return@out
            }
        }
        return success
    }

    /**
     * pathType means a file path. Any other type treats path as a raw resource name. Both
     * branches catch errors and return false when the source cannot be set.
     */
    private fun setDataSourceByType(type: Int, path: String, originUrl: String): Boolean {
        if (type == MusicTagDataLoader.PATH_TYPE) {
            File(path).run {
                Log.error(
                    null,
                    "[musictag] >>>>>>>>>>>>>>setDataSource play $originUrl==>local: $path"
                )
                try {
                    mediaPlayer?.setDataSource(this.absolutePath)
                } catch (e: Exception) {
                    Log.error(null, "[musictag] setDataSource from file error $e")
                    return false
                }

                return true
            }
        }
        try {
            (App.utils).run {
                Log.error(
                    null,
                    "[musictag] >>>>>>>>>>>>>>setDataSource play asset: $path"
                )
                // getIdentifier returns 0 for an unknown name, and opening resource 0 throws,
                // which the catch below turns into false.
                val id = this.application.resources.getIdentifier(
                    path, "raw", this.application.packageName
                )
                // The offset and length select this resource's slice of the packaged file, and use
                // closes the descriptor once setDataSource returns.
                this.application.resources.openRawResourceFd(id).use {
                    mediaPlayer?.setDataSource(
                        it.fileDescriptor, it.startOffset, it.length
                    )
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.error(null, "[musictag] setDataSource from assets error $e")
            return false
        }
    }

    /**
     * With no player, the callback runs at once so callers waiting on a fade-out are never left
     * hanging.
     */
    fun fadeVolume(off: Boolean, pauseEnd: (() -> Unit)? = null) {
        if (mediaPlayer == null) {
            pauseEnd?.invoke()
            return
        }
        // A fade-in goes ahead only when foreground is exactly false; true or null skips it. A
        // fade-out always proceeds.
        if (!off && RootApplication.foreground != false) {
            return
        }

        if (volumeAnimator?.isRunning == true) {
            Log.error(tag, "volumeChange cancel")
            volumeAnimator?.cancel()
        }
        // Drops every pending callback on this handler, including a delayed pause from an earlier
        // fade-out, so a new fade-in is not paused by it.
        handler.removeCallbacksAndMessages(null)
        if (off) { // 冗余代码 会和callback冲突导致重复触发
            // The delay of 600 ms is longer than the 500 ms fade-out.
            handler.postDelayed({
                if (mediaPlayer?.isPlaying == true) {
                    Log.error(tag, "postDelayed pause")
                    mediaPlayer?.pause()
                    pauseEnd?.invoke()
                }
            }, 600)
        }

        // Volume spans 0 to 0.5. When fading out, the value is mirrored, so an animated 0.2 sets
        // the volume to 0.3. Repeated equal values are skipped rather than set again.
        volumeAnimator = ValueAnimator.ofFloat(0F, 0.5F)
        volumeAnimator?.duration = if (off) 500L else 3000L

        var lastVolume = 0F
        volumeAnimator?.addUpdateListener { animation ->
            var sound = (animation.animatedValue as Float)
            if (off) {
                sound = 0.5f - sound
            }

            if (lastVolume == sound) {
                return@addUpdateListener
            }
            lastVolume = sound
            setVolume(sound)
        }

        volumeAnimator?.addListener(PauseFadeListener(off, this, pauseEnd))
        volumeAnimator?.start()
    }

    private class PauseFadeListener(
        private val off: Boolean,
        private val player: LocalBgmPlayer,
        private val pauseEnd: (() -> Unit)?,
    ) : AnimatorListenerAdapter() {
        /**
         * Android also calls onAnimationEnd after a cancel, so a cancelled fade-out still pauses
         * and runs the callback.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (off) {
                Log.error(player.tag, "onAnimationEnd pause")
                player.mediaPlayer?.pause()
                pauseEnd?.invoke()
            }
        }

        /**
         * A fade-in starts playback silent, in the background only, and the update listener then
         * raises the volume.
         */
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (!off && RootApplication.foreground == false) {
                Log.error(player.tag, "onAnimationStart start")
                player.mediaPlayer?.start()
                player.mediaPlayer?.setVolume(0F, 0F)
            }
        }
    }

    fun isPlaying() = mediaPlayer?.isPlaying == true

    suspend fun awaitPicker() {
        musicPicker.init()
    }

    fun hasValidMusic() = musicPicker.isReady

    /**
     * Nulling the player makes later fade and volume calls no-ops until play creates a new one.
     */
    fun release() {
        if (volumeAnimator?.isRunning == true) {
            volumeAnimator?.cancel()
        }
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        playState = null
    }

    fun setVolume(volume: Float) {
        mediaPlayer?.setVolume(volume, volume)
    }

    /**
     * The prepared listener is set before prepareAsync so it cannot miss preparation. Returns
     * false only when no source could be set. Errors from prepareAsync are printed, and true is
     * still returned.
     */
    fun play(tags: List<String>?): Boolean {
        Log.debug("[musictag] call start", tags)
        resetPlayer()
        try {
            mediaPlayer?.setOnPreparedListener {
                playState = startState
                if (SettingsPrefs.isBgmSoundsOn()) {
                    fadeVolume(false)
                }
            }
            if (setValidDataSource(tags) != true) return false
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Keeps the player silent until a fade-in raises the volume.
        mediaPlayer?.setVolume(0F, 0F)
        return true
    }
}
