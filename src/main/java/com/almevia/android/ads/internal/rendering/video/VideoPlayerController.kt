/*
 * Provides a video control overlay that inflates its own layout and wires play, pause, mute and
 * unmute buttons to a media3 Player. A setter attaches the player and subscribes the shared
 * ComponentListener, whose batched events refresh the buttons, timeline and progress.
 * updateProgress reposts itself while the player is active, shows a remaining-time label for the
 * first five seconds, and forwards position changes to an optional listener. Button clicks change
 * the player and then notify an optional interaction listener.
 */
package com.almevia.android.ads.internal.rendering.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import happy.paint.number.color.draw.puzzle.R
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import java.util.Formatter
import java.util.Locale

class VideoPlayerController @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * One instance serves as both player listener and click listener, so setPlayer can remove
     * exactly what it added.
     */
    private val componentListener = ComponentListener()
    private val volumeOnButton: View?
    private val volumeOffButton: View?
    private val playButton: View?
    private val pauseButton: View?
    private val remainingDurationView: TextView?
    private val formatBuilder = StringBuilder()
    /**
     * Reuses formatBuilder as its buffer, so each time string from Util.getStringForTime
     * overwrites the previous one instead of allocating a new builder.
     */
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    // A single Runnable instance so that removeCallbacks can cancel what was posted.
    private val updateProgressAction = Runnable { updateProgress() }

    private var player: Player? = null
    private var userInteractionListener: UserInteractionListener? = null
    private var progressUpdateListener: ProgressUpdateListener? = null

    private var currentWindowOffset: Long = 0
    /**
     * These hold the last reported values; updateProgress compares each fresh reading against them
     * to decide whether listeners are called.
     */
    private var currentPosition = -9223372036854775807L
    private var currentBufferedPosition = -9223372036854775807L
    private var duration: Long = -9223372036854775807L

    private var showRemainingDurationView = false

    init {
        LayoutInflater.from(context).inflate(R.layout._nova_native_media_video_controller, this)
        playButton = findViewById<View>(R.id.player_controller_play)?.apply {
            setOnClickListener(componentListener)
        }
        pauseButton = findViewById<View>(R.id.player_controller_pause)?.apply {
            setOnClickListener(componentListener)
        }
        volumeOnButton = findViewById<View>(R.id.player_controller_volume_on)?.apply {
            setOnClickListener(componentListener)
        }
        volumeOffButton = findViewById<View>(R.id.player_controller_volume_off)?.apply {
            setOnClickListener(componentListener)
        }
        // showRemainingDurationView is still false here, so the label starts GONE and is revealed
        // only by setShowRemainingDurationView.
        remainingDurationView =
            findViewById<TextView>(R.id.player_controller_remaining_duration)?.apply {
                visibility = if (showRemainingDurationView) View.VISIBLE else View.GONE
            }
    }

    fun hide() {
        if (isVisible) {
            visibility = GONE
            // Stops the polling loop while hidden; show restarts it through updateAll.
            removeCallbacks(updateProgressAction)
        }
    }

    val isVisible: Boolean
        get() = visibility == VISIBLE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(updateProgressAction)
    }

    fun setPlayer(player: Player?) {
        // Skipping an unchanged player keeps the listener from being registered twice.
        if (this.player == player) return
        // Unsubscribe the old player first so its events no longer drive this view.
        this.player?.removeListener(componentListener)
        this.player = player
        this.player?.addListener(componentListener)
        updateAll()
    }

    fun setProgressUpdateListener(listener: ProgressUpdateListener?) {
        this.progressUpdateListener = listener
    }

    fun setUserInteractionListener(listener: UserInteractionListener?) {
        this.userInteractionListener = listener
    }

    fun show() {
        // Button updates return early while the view is hidden, so the state is refreshed only
        // once it becomes visible.
        if (isVisible.not()) {
            visibility = VISIBLE
            updateAll()
        }
    }

    private fun dispatchPause(player: Player) {
        player.pause()
    }

    private fun dispatchPlay(player: Player) {
        val state: Int = player.playbackState
        // 1: idle, 4: ended
        if (state == 1) {
            player.prepare()
        } else if (state == 4) {
            player.seekTo(player.currentMediaItemIndex, -9223372036854775807L)
        }
        player.play()
    }

    private fun dispatchVolume(player: Player, volume: Float) {
        player.volume = volume
    }

    private fun setShowRemainingDurationView(show: Boolean) {
        // Without this guard, every progress tick would restart the fade animation.
        if (showRemainingDurationView == show) return
        showRemainingDurationView = show
        remainingDurationView?.apply {
            animate()
                .alpha(if (show) 1f else 0f)
                .setDuration(250L)
                .setListener(object : AnimatorListenerAdapter() {
                    // The label becomes visible when a fade-in starts and is removed only after a
                    // fade-out ends, so both fades can be seen.
                    override fun onAnimationStart(animation: Animator) {
                        if (show) {
                            this@apply.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!show) {
                            this@apply.visibility = View.GONE
                        }
                    }
                })
                .start()
        }
    }

    /**
     * Pause shows only for a player that is neither idle nor ended and intends to play, so
     * buffering with playWhenReady still shows pause.
     */
    private fun shouldShowPauseButton(): Boolean {
        val player = this.player
        return player != null && player.playbackState != 4
                && player.playbackState != 1 && player.playWhenReady
    }

    private fun updateAll() {
        updatePlayPauseButton()
        updateVolumeButton()
        updateTimeline()
    }

    private fun updatePlayPauseButton() {
        // Both button updates skip work off-screen; onAttachedToWindow and show call updateAll to
        // catch up.
        if (!isVisible || !isAttachedToWindow) {
            return
        }
        val shouldShowPauseButton = shouldShowPauseButton()
        playButton?.visibility = if (shouldShowPauseButton) GONE else VISIBLE
        pauseButton?.visibility = if (shouldShowPauseButton) VISIBLE else GONE
    }

    fun updateProgress() {
        // While detached, no UI work runs and nothing is rescheduled; onAttachedToWindow restarts
        // the loop.
        if (!isAttachedToWindow) return

        var position: Long
        var bufferedPosition: Long
        if (player != null) {
            position = currentWindowOffset + player!!.contentPosition
            bufferedPosition = currentWindowOffset + player!!.contentBufferedPosition
        } else {
            position = 0
            bufferedPosition = 0
        }
        val positionChanged = position != currentPosition
        val bufferedPositionChanged = bufferedPosition != currentBufferedPosition
        currentPosition = position
        currentBufferedPosition = bufferedPosition

        // Update UI
        remainingDurationView?.run {
            if (positionChanged) {
                val remainingDuration =
                    (duration - position).coerceAtLeast(0L)
                text = Util.getStringForTime(formatBuilder, formatter, remainingDuration)
                // The label stays up only while the position is at most 5000 ms.
                setShowRemainingDurationView((position <= 5000) && duration > 0)
            }
        }

        if (positionChanged || bufferedPositionChanged) {
            progressUpdateListener?.onProgressUpdate(position, bufferedPosition)
        }

        // Remove scheduled updates.
        removeCallbacks(updateProgressAction)
        // Schedule an update if necessary.
        val playbackState = if (player == null) 1 else player!!.playbackState
        if (player != null && player!!.isPlaying) {
            var delayMs: Long
            val timeBarMinUpdateInterval: Long = DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS
            // Schedule an update for the next full second of media time.
            val mediaTimeDelayMs: Long = 1000L.coerceAtMost(1000 - position % 1000)
            delayMs = mediaTimeDelayMs
            val playbackSpeed: Float = player!!.playbackParameters.speed
            if (playbackSpeed > 0) {
                delayMs = (delayMs / playbackSpeed).toLong()
            } else {
                delayMs = 1000
            }
            // Keeps the delay between 200 and 1000 ms.
            delayMs = delayMs.coerceIn(timeBarMinUpdateInterval, 1000)
            postDelayed(updateProgressAction, delayMs)
        } else if (playbackState != 4 && playbackState != 1) {
            postDelayed(updateProgressAction, 1000)
        }
    }

    private fun updateTimeline() {
        // Without a player, duration and offset keep their previous values.
        val player = this.player ?: return

        currentWindowOffset = 0L
        val newDuration = player.duration
        val durationChanged = newDuration != duration
        duration = newDuration
        if (durationChanged) {
            // onDurationUpdate fires only when the duration differs from the stored one.
            progressUpdateListener?.onDurationUpdate(newDuration)
        }
        updateProgress()
    }

    private fun updateVolumeButton() {
        if (!isVisible || !isAttachedToWindow) {
            return
        }
        // With no player, the volume counts as 0, so the muted button shows.
        val volume = player?.volume ?: 0f
        volumeOnButton?.visibility = if (volume > 0f) VISIBLE else GONE
        volumeOffButton?.visibility = if (volume > 0f) GONE else VISIBLE
    }

    private inner class ComponentListener : Player.Listener, OnClickListener {
        /**
         * Event codes are checked separately, so one batch can trigger several updates. For
         * example, a playback state change refreshes both the buttons and the progress.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            // Playback state or play-when-ready changed.
            if (events.containsAny(4, 5)) {
                updatePlayPauseButton()
            }
            // Playback state, play-when-ready or is-playing changed.
            if (events.containsAny(4, 5, 7)) {
                updateProgress()
            }
            // Position discontinuity or timeline changed.
            if (events.containsAny(11, 0)) {
                updateTimeline()
            }
            // Volume changed.
            if (events.containsAny(22)) {
                updateVolumeButton()
            }
        }

        override fun onClick(v: View?) {
            // Clicks are ignored until a player is set.
            val player = this@VideoPlayerController.player ?: return
            if (v == playButton) {
                dispatchPlay(player)
                userInteractionListener?.onUserPlay()
            } else if (v == pauseButton) {
                dispatchPause(player)
                userInteractionListener?.onUserPause()
            } else if (v == volumeOnButton) {
                // The volume-on button is the one shown while the player is audible, so clicking
                // it mutes to 0 and the volume-off button restores 1.
                dispatchVolume(player, 0f)
                userInteractionListener?.onUserMute()
            } else if (v == volumeOffButton) {
                dispatchVolume(player, 1f)
                userInteractionListener?.onUserUnmute()
            }
        }
    }

    interface UserInteractionListener {
        fun onUserPlay()
        fun onUserPause()
        fun onUserMute()
        fun onUserUnmute()
    }

    interface ProgressUpdateListener {
        /**
         * Receives the player's duration only when it changes from the stored one, including
         * values that are not positive.
         */
        fun onDurationUpdate(duration: Long)
        /**
         * Called only when the position or the buffered position differs from the last reported
         * pair.
         */
        fun onProgressUpdate(position: Long, bufferedPosition: Long)
    }

    companion object {
        const val DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS: Long = 200L

        const val MAX_UPDATE_INTERVAL_MS: Long = 1000L
    }
}
