/*
 * Plays one looping track from a URI. All player work is serialized on a dedicated HandlerThread,
 * and play, fadeIn, fadeVolumeAsync, setVolumeAsync and release post to it. play prepares
 * synchronously on that thread and marks the player prepared. fadeIn then starts a single 3 s fade
 * from 0 to 1, and a later fade-out takes 500 ms and pauses. Because fadeVolume runs on that
 * thread, its animator and ThreadFadeListener callbacks run there too. release tears everything
 * down and quits the thread, and the next play recreates it.
 */
package app.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import app.lifecycle.RootApplication
import app.log.Log
import com.minovex.App

class ThreadedMusicPlayer private constructor() {

    private var mediaPlayer: MediaPlayer? = null

    private var started = false

    private var handlerThread: HandlerThread? = null

    private var handler: Handler? = null

    private var volumeAnimator: ValueAnimator? = null

    private var preparedState: String? = null

    private var startState = "start"

    private val tag = "BeltaVoMedia"

    /**
     * Held as one Runnable so removeCallbacks can cancel exactly this pending pause.
     */
    private val delayedPause = Runnable {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ThreadedMusicPlayer() }
    }

    /**
     * Rebuilds the thread when it is missing or dead, or when release has cleared the handler.
     */
    private fun ensureHandlerThread() {
        if (handlerThread == null || handlerThread?.isAlive != true || handler == null) {
            handlerThread = HandlerThread(tag).apply {
                start()
            }
            handler = Handler(handlerThread!!.looper)
        }
    }

    private fun installMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().also {
                it.isLooping = true
                Log.info(tag, "installMediaPlayer new object")
            }
        } else {
            mediaPlayer?.reset()
            mediaPlayer?.isLooping = true
            preparedState = null
            Log.info(tag, "installMediaPlayer reset")
        }
    }

    /**
     * MediaPlayer.isPlaying can throw in invalid states, so any exception is reported as not
     * playing.
     */
    fun isPlaying(): Boolean {
        try {
            return mediaPlayer?.isPlaying == true
        } catch (e: Exception) {
        }
        return false
    }

    private class ThreadFadeListener(
        private val off: Boolean,
        private val player: ThreadedMusicPlayer,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (off) {
                player.mediaPlayer?.pause()
            }
            // Also runs after a cancel, since Android calls onAnimationEnd then too.
            player.volumeAnimator = null
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (!off && RootApplication.foreground == false) {
                player.mediaPlayer?.start()
                player.setVolume(0F)
            }
        }
    }

    fun fadeIn() {
        handler?.post {
            // Requires a prepared player, and fires only once: started stays true until release,
            // so repeated fadeIn calls give one fade.
            if (startState == preparedState && mediaPlayer != null && !started) {
                started = true
                fadeVolume(false)
            }
        }
    }

    private fun fadeVolume(off: Boolean) {
        // Nothing happens before fadeIn has set started. A fade-in also needs foreground to be
        // exactly false.
        if ((off || RootApplication.foreground == false) && started) {
            if (mediaPlayer == null) {
                return
            }
            if (volumeAnimator?.isRunning == true) {
                volumeAnimator?.cancel()
            }
            // Clears an earlier delayed pause queued on this thread.
            handler?.removeCallbacks(delayedPause)
            if (off) { // 冗余代码 会和callback冲突导致重复触发
                handler?.postDelayed(delayedPause, 600)
            }
            volumeAnimator = ValueAnimator.ofFloat(0F, 1F)
            volumeAnimator?.duration = if (off) 500L else 3000L
            // A fade-out mirrors the value, so an animated 0.25 sets the volume to 0.75.
            volumeAnimator?.addUpdateListener { animation ->
                val sound = (animation.animatedValue as Float)
                if (off) {
                    setVolume(1 - sound)
                } else {
                    setVolume(sound)
                }
            }

            volumeAnimator?.addListener(ThreadFadeListener(off, this))
            volumeAnimator?.start()
        }
    }

    fun fadeVolumeAsync(off: Boolean) {
        handler?.post {
            fadeVolume(off)
        }
    }

    fun setVolumeAsync(volume: Float) {
        handler?.post {
            setVolume(volume)
        }
    }

    /**
     * Drops queued work, then tears down on the player thread. The thread quits last, so the
     * teardown finishes first. This is a no-op if neither a player nor a player thread exists.
     */
    fun release() {
        Log.debug(tag, "call release")
        if (mediaPlayer != null || handler != null) {
            handler?.apply {
                removeCallbacksAndMessages(null)
                post {
                    if (volumeAnimator?.isRunning == true) {
                        volumeAnimator?.cancel()
                        volumeAnimator = null
                    }
                    Log.info(tag, "release mPlayer $mediaPlayer")
                    (mediaPlayer)?.stop()
                    (mediaPlayer)?.release()
                    mediaPlayer = null
                    // Resetting these means a later play must prepare again before fadeIn can
                    // start a fade.
                    started = false
                    preparedState = null
                    quitHandlerThread()
                }
            }
        }
    }

    /**
     * Once handler is null, async calls are dropped until play runs ensureHandlerThread again.
     * quitSafely lets the current message finish.
     */
    private fun quitHandlerThread() {
        handler?.removeCallbacksAndMessages(null)
        handlerThread?.quitSafely()
        handler = null
        handlerThread = null
    }

    private fun setVolume(volume: Float) {
        mediaPlayer?.setVolume(volume, volume)
    }

    fun play(musicUrl: String?, isNeedPlayOnline: Boolean): Boolean {
        Log.debug(tag, "call start")
        // A null or empty URL does nothing and still reports success.
        if (TextUtils.isEmpty(musicUrl)) return true
        ensureHandlerThread()

        handler?.post {
            //并发了 串行化到线程进行
            installMediaPlayer()
            try {
                Log.info(tag, "setDataSource")
                // prepare blocks only the player thread. play has already returned true, so
                // preparation errors are only logged.
                mediaPlayer?.setDataSource(
                    App.utils.application, Uri.parse(musicUrl)
                )
                mediaPlayer?.prepare()

                preparedState = startState
                if (isNeedPlayOnline) {
                    fadeIn()
                    Log.info(tag, "onlyStart")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.info(tag, "Prepared error")
            }
            // Runs after both success and failure, leaving the player silent until a fade raises
            // the volume.
            setVolume(0F)
        }
        return true
    }

}
