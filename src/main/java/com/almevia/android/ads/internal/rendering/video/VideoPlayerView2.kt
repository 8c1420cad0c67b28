/*
 * A FrameLayout that plays one video URL through a media3 ExoPlayer, shows its own play, pause,
 * mute and unmute buttons, and reports playback to a single Listener. setDataSource creates or
 * reuses the player, attaches it through setPlayer and loads a media source backed by a disk cache
 * or plain HTTP, while release detaches and frees it. The inner ComponentListener handles both the
 * button clicks and the player events, and routes each event to the update methods that sync
 * button visibility, duration and progress. While the player is active, progress is polled by
 * reposting one Runnable.
 */
package com.almevia.android.ads.internal.rendering.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import happy.paint.number.color.draw.puzzle.R
import kotlin.math.min

class VideoPlayerView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * onUserPlay and onUserPause have default bodies that forward to onPlay and onPause with the
     * manual reason, so implementers handle user-driven and visibility-driven changes in one
     * place.
     */
    interface Listener : VideoPlayerController.UserInteractionListener, VideoPlayerController.ProgressUpdateListener {
        fun onPlay(reason: String)
        fun onPause(reason: String)
        fun onIsPlayingOrBufferingChanged(isPlayingOrBuffering: Boolean)

        override fun onUserPause() {
            onPause(REASON_USER_INTERACTION)
        }

        override fun onUserPlay() {
            onPlay(REASON_USER_INTERACTION)
        }
    }

    companion object {

        /**
         * When `onPlay` or `onPause` gets called, this will be passed as `reason` param if it is
         * caused by user interaction.
         */
        const val REASON_USER_INTERACTION = "manual"

        /**
         * When `onPlay` or `onPause` gets called, this will be passed as `reason` param if it is
         * NOT caused by user interaction.
         */
        const val REASON_VISIBILITY_CHANGED = "auto"

    }

    /**
     * One instance serves as click handler and player listener, so setPlayer can remove the exact
     * object it added.
     */
    private val componentListener = ComponentListener()

    private var player: ExoPlayer? = null
    private var listener: Listener? = null

    private val playerView: PlayerView
    private val playButton: View
    private val pauseButton: View
    private val volumeOnButton: View
    private val volumeOffButton: View

    /**
     * Last values sent to the listener; starting at C.TIME_UNSET means the first real value, even
     * 0, counts as a change and is reported.
     */
    private var currentPosition = C.TIME_UNSET
    private var currentBufferedPosition = C.TIME_UNSET
    private var duration = C.TIME_UNSET
    /**
     * Cached state of the play/pause toggle, compared against in updatePlayPause.
     */
    private var shouldShowPauseButton = false

    // Single instance so that scheduled updates can be removed again.
    private val updateProgressAction = Runnable { updateProgress() }

    init {
        LayoutInflater.from(context).inflate(R.layout._nova_native_media_video_player_view2, this)

        playerView = findViewById(R.id.player_view)
        playButton = findViewById(R.id.exo_play)
        pauseButton = findViewById(R.id.exo_pause)
        volumeOnButton = findViewById(R.id.exo_volume_on)
        volumeOffButton = findViewById(R.id.exo_volume_off)

        // Both toggle buttons start hidden, and updatePlayPause relies on that to force its first
        // update; the volume-on button stays visible.
        playButton.visibility = View.GONE
        pauseButton.visibility = View.GONE
        volumeOffButton.visibility = View.GONE

        playButton.setOnClickListener(componentListener)
        pauseButton.setOnClickListener(componentListener)
        volumeOnButton.setOnClickListener(componentListener)
        volumeOffButton.setOnClickListener(componentListener)
    }

    private fun createMediaSource(uri: String): MediaSource {
        // When no cache is available, media is streamed over HTTP with no caching.
        val cache = NovaVideoCacheManager.getSimpleCache(context)
        val dataSourceFactory = if (cache != null) {
            // Reads go through the cache, and misses are fetched over HTTP and written back;
            // FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache after a cache error instead
            // of failing playback.
            CacheDataSource.Factory()
                .setCache(cache)
                .setCacheWriteDataSinkFactory(
                    CacheDataSink.Factory().setCache(cache)
                )
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        } else {
            DefaultHttpDataSource.Factory()
        }
        return DefaultMediaSourceFactory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    private fun createPlayer(): ExoPlayer {
        // handleAudioFocus set to true lets the player request audio focus itself and react when
        // it is lost.
        return ExoPlayer
            .Builder(context)
            .setAudioAttributes(
                AudioAttributes.DEFAULT,
                /* handleAudioFocus= */ true
            )
            .build()
    }

    private fun setPlayer(player: ExoPlayer?) {
        // The guard stops the same player from getting the listener twice and skips a needless
        // refresh.
        if (this.player == player) {
            return
        }
        // The old player is detached before the swap so that its events no longer reach this view.
        this.player?.removeListener(componentListener)
        this.player = player
        playerView.player = player
        this.player?.addListener(componentListener)
        updateAll()
    }

    private fun shouldShowPauseButton(): Boolean {
        // The pause button shows while playback is requested and the player is buffering or ready;
        // idle or ended shows play.
        return player != null &&
            player!!.playbackState != Player.STATE_ENDED &&
            player!!.playbackState != Player.STATE_IDLE &&
            player!!.playWhenReady
    }

    private fun updateAll() {
        updatePlayPause()
        updateVolumeButton()
        updateTimeline()
    }

    private fun updatePlayPause() {
        if (!isAttachedToWindow) {
            return
        }
        val shouldShowPauseButton = shouldShowPauseButton()
        // The both-GONE check forces the first update after init, because the cached flag starts
        // false and would otherwise match a false result and leave both buttons hidden.
        if (this.shouldShowPauseButton != shouldShowPauseButton ||
            (playButton.visibility == View.GONE && pauseButton.visibility == View.GONE)
        ) {
            this.shouldShowPauseButton = shouldShowPauseButton
            playButton.visibility = if (shouldShowPauseButton) View.GONE else View.VISIBLE
            pauseButton.visibility = if (shouldShowPauseButton) View.VISIBLE else View.GONE
        }
    }

    fun updateProgress() {
        // While detached nothing is reported or rescheduled, so polling stops until another update
        // call arrives.
        if (!isAttachedToWindow) {
            return
        }
        // contentPosition is read, so positions are those of the content itself.
        val position = this.player?.contentPosition ?: 0
        val bufferedPosition = this.player?.bufferedPosition ?: 0
        val positionChanged = position != currentPosition
        val bufferedPositionChanged = bufferedPosition != currentBufferedPosition
        currentPosition = position
        currentBufferedPosition = bufferedPosition
        // The listener is called only when either value moved.
        if (positionChanged || bufferedPositionChanged) {
            listener?.onProgressUpdate(position, bufferedPosition)
        }
        //  Remove scheduled updates.
        removeCallbacks(updateProgressAction)
        val playbackState = this.player?.playbackState ?: Player.STATE_IDLE
        //  Schedule an update if necessary.
        val delayMs: Long
        // While playing, the next tick is aimed at the next whole second of media time and scaled
        // by playback speed.
        if (this.player?.isPlaying == true) {
            // For example, position 2350 gives 1000 - 350 = 650 ms, and at speed 2 that becomes
            // 325 ms of wall time.
            val mediaTimeDelayMs = min(1000L, 1000 - position % 1000)
            val playbackSpeed = this.player?.playbackParameters?.speed ?: 1f
            delayMs = if (playbackSpeed > 0) {
                (mediaTimeDelayMs / playbackSpeed).toLong()
            } else {
                1000
            }
            // The delay is kept in the range 200 to 1000 ms; at speed 0.1 the 650 ms example would
            // be 6500 and is capped at 1000.
            postDelayed(updateProgressAction, delayMs.coerceIn(200, 1000))
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            // Paused or buffering players are polled once a second, and idle or ended ones are not
            // polled at all.
            val delayMs = 1000
            postDelayed(updateProgressAction, delayMs.toLong())
        }
    }

    private fun updateTimeline() {
        // Without a player the cached duration is left as it was.
        this.player ?: return
        val player = this.player!!
        val duration = player.duration
        val durationChanged = duration != this.duration
        this.duration = duration
        if (durationChanged) {
            listener?.onDurationUpdate(duration)
        }
        // A timeline change or discontinuity also refreshes the position, which then restarts
        // polling if needed.
        updateProgress()
    }

    private fun updateVolumeButton() {
        if (!isAttachedToWindow) {
            return
        }
        // With no player the volume counts as 0, so the muted (volume-off) button is shown.
        val playerVolume = this.player?.volume ?: 0F
        volumeOnButton.visibility = if (playerVolume > 0f) View.VISIBLE else View.GONE
        volumeOffButton.visibility = if (playerVolume > 0f) View.GONE else View.VISIBLE
    }

    private inner class ComponentListener : Player.Listener, View.OnClickListener {

        /**
         * Same condition as shouldShowPauseButton, kept here to drive the listener callback.
         */
        private fun isPlayingOrBuffering(): Boolean {
            player ?: return false
            val player = player!!
            return player.playbackState != Player.STATE_ENDED &&
                player.playbackState != Player.STATE_IDLE &&
                player.playWhenReady
        }

        private var isPlayingOrBuffering = false

        /**
         * The listener is told only on a change; the flag starts false.
         */
        private fun updateIsPlayingOrBuffering() {
            val isPlayingOrBuffering = isPlayingOrBuffering()
            if (this.isPlayingOrBuffering != isPlayingOrBuffering) {
                this.isPlayingOrBuffering = isPlayingOrBuffering
                listener?.onIsPlayingOrBufferingChanged(isPlayingOrBuffering)
            }
        }

        override fun onClick(v: View?) {
            player ?: return
            val player = player!!
            // Clicks are matched against the four button references, and any other view is
            // ignored.
            when (v) {
                playButton -> {
                    player.play()
                    listener?.onUserPlay()
                }
                pauseButton -> {
                    player.pause()
                    listener?.onUserPause()
                }
                // The volume-on button is visible only while audible, so tapping it mutes;
                // unmuting always sets full volume, not the earlier level.
                volumeOnButton -> {
                    player.volume = 0f
                    listener?.onUserMute()
                }
                volumeOffButton -> {
                    player.volume = 1f
                    listener?.onUserUnmute()
                }
            }
        }

        /**
         * Player events arrive batched, and each group of events triggers only the updates it
         * affects.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
                updatePlayPause()
            }
            if (events.containsAny(
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED,
                    Player.EVENT_PLAYBACK_STATE_CHANGED
                )
            ) {
                updateProgress()
            }
            if (events.containsAny(Player.EVENT_TIMELINE_CHANGED, Player.EVENT_POSITION_DISCONTINUITY)) {
                updateTimeline()
            }
            if (events.containsAny(Player.EVENT_VOLUME_CHANGED, 26)) {
                updateVolumeButton()
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            updateIsPlayingOrBuffering()
        }

        /**
         * On ENDED, the duration is reported as both position and buffered position so progress
         * ends full, because polling has stopped by then.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            updateIsPlayingOrBuffering()
            if (playbackState == Player.STATE_ENDED) {
                listener?.onProgressUpdate(duration, duration)
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // An automatic transition, such as a loop restart, also reports full progress for the
            // item that just finished.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                listener?.onProgressUpdate(duration, duration)
            }
        }
    }

    val isPlaying: Boolean
        get() {
            // This reports the play request, not actual playback, so it is true while buffering.
            return player?.playWhenReady ?: false
        }

    /**
     * A negative position means no seek, and the default volume of 0 starts the video muted.
     */
    fun setDataSource(
        videoUrl: String,
        position: Long = -1L,
        volume: Float = 0f,
        autoplay: Boolean = false,
        looping: Boolean = false
    ) {
        // An existing player is reused after stopping it and clearing its items, so the old media
        // does not linger.
        val player = if (this.player != null) {
            val player = this.player!!
            player.stop()
            player.clearMediaItems()
            player
        } else {
            createPlayer()
        }
        // The player is attached before prepare so that the listener sees the state changes that
        // prepare causes.
        setPlayer(player)
        player.setMediaSource(createMediaSource(videoUrl))
        player.volume = volume
        player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.prepare()
        // The seek is issued after prepare, on the newly set source.
        if (position >= 0) {
            player.seekTo(position)
        }
        if (autoplay) {
            player.play()
        }
    }

    /**
     * Returns null when no player exists.
     */
    fun getPlayerState(): PlayerState? {
        if (player == null) {
            return null
        }
        return player!!.run { PlayerState(currentPosition, volume, playWhenReady) }
    }

    /**
     * The listener is notified even when there is no player to resume.
     */
    fun resume(reason: String) {
        player?.play()
        listener?.onPlay(reason)
    }

    /**
     * The listener is notified even when there is no player to pause.
     */
    fun pause(reason: String) {
        player?.pause()
        listener?.onPause(reason)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun release() {
        // The player is captured first because setPlayer(null) clears the field.
        val player = this.player
        setPlayer(null)
        // Releasing comes after detaching, so no events from the released player reach the view.
        player?.release()
    }
}
