/*
 * Embeds a media player in a self-inflated layout and keeps its overlay views (buffering spinner,
 * controller, cover image, big and center play buttons) in step with the player's state. Callers
 * load a video with setDataSource, then drive it with resume, pause, update and release. One
 * ComponentListener receives player events, controller callbacks and clicks, and forwards them to
 * an optional Listener. The player is reused across setDataSource calls and is attached or
 * detached only through setPlayer, so its listener and views always follow the current instance.
 */
package com.almevia.android.ads.internal.rendering.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.bumptech.glide.Glide
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.rendering.video.VideoPlayerController.ProgressUpdateListener
import com.almevia.android.ads.internal.rendering.video.VideoPlayerController.UserInteractionListener

class VideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each view lookup may yield null if the inflated layout lacks that id, so every use below
     * goes through a null check.
     */
    private val playerView: PlayerView?
    private val bufferingView: View?
    private val controller: VideoPlayerController?
    private val centerPlayButtonContainer: View?
    private val centerPlayButton: View?
    private val coverImageView: ImageView?
    private val bigPlayButtonContainer: View?
    private val bigPlayButton: View?

    private var player: ExoPlayer? = null
    /**
     * Optional receiver of playback, progress and user-interaction events; set through
     * setListener, and events before then are dropped.
     */
    private var listener: Listener? = null
    /**
     * When false, the controller stays hidden and the center play button may show instead when
     * playback stops.
     */
    private var useController = true
    /**
     * Shared by the player, the controller and all click targets, so one object tracks the whole
     * playback state.
     */
    private val componentListener = ComponentListener()

    /**
     * The controller, buffering spinner and center play container start hidden and are shown later
     * by player events.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout._nova_native_media_video_player_view, this)
        playerView = findViewById(R.id.player_view)
        bufferingView = findViewById(R.id.buffering)
        bufferingView?.visibility = View.GONE
        controller = findViewById(R.id.player_controller)
        controller?.setProgressUpdateListener(componentListener)
        controller?.setUserInteractionListener(componentListener)
        controller?.hide()
        centerPlayButtonContainer = findViewById(R.id.player_center_play_button_container)
        centerPlayButtonContainer?.visibility = View.GONE
        centerPlayButton = findViewById(R.id.player_center_play_button)
        coverImageView = findViewById(R.id.player_cover_image)
        bigPlayButtonContainer = findViewById(R.id.player_big_play_button_container)
        bigPlayButtonContainer?.setOnClickListener(componentListener)
        bigPlayButton = findViewById(R.id.player_big_play_button)
        bigPlayButton?.setOnClickListener(componentListener)
        setOnClickListener(componentListener)
    }

    /**
     * A position of -1 means nothing to restore, so the big play button is shown. A position of 0
     * or more is taken as a resumed state and seeks there. For example, setDataSource(url,
     * position = 1500) starts at 1.5 s with no big play button.
     */
    fun setDataSource(
        videoUrl: String,
        coverUrl: String? = null,
        position: Long = -1,
        volume: Float = 0f,
        autoplay: Boolean = false,
        looping: Boolean = false
    ) {
        // An existing player is stopped and emptied rather than rebuilt, so its listeners and view
        // bindings carry over.
        val currentPlayer = player
        val player = if (currentPlayer != null) {
            currentPlayer.pause()
            currentPlayer.stop()
            currentPlayer.clearMediaItems()
            currentPlayer
        } else {
            createPlayer()
        }
        setPlayer(player)
        setCoverImageUri(coverUrl)
        if (coverUrl != null) {
            showCoverImage()
        } else {
            hideCoverImage()
        }
        // Only take audio focus when the video is audible
        player.setAudioAttributes(AudioAttributes.DEFAULT, volume > 0)
        player.setMediaSource(createMediaSource(videoUrl))
        player.volume = volume
        player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.prepare()
        if (position >= 0) {
            player.seekTo(position)
        } else {
            controller?.hide()
            showBigPlayButton()
        }
        if (autoplay) {
            player.play()
        }
    }

    /**
     * Acts only when position is 0 or more. For example, update(-1, 0.5f, true) changes nothing,
     * and a negative volume keeps the current one.
     */
    fun update(position: Long = -1, volume: Float = 0f, playWhenReady: Boolean = false) {
        if (position >= 0) {
            player?.seekTo(position)
            if (volume >= 0) player?.volume = volume
            player?.playWhenReady = playWhenReady
        }
    }

    /**
     * Detaching first removes the listener and clears the views before the player is released, so
     * no callbacks reach this view from a released player.
     */
    fun release() {
        val originalPlayer = player
        setPlayer(null)
        originalPlayer?.release()
    }

    /**
     * The listener is told of the play even when no player is set.
     */
    fun resume(reason: String) {
        player?.play()
        listener?.onPlay(reason)
    }

    fun pause(reason: String) {
        player?.pause()
        listener?.onPause(reason)
    }

    /**
     * Returns null while the cover image is visible, meaning no frame has been shown since the
     * video was loaded, or when there is no player. Otherwise it returns position, volume and
     * playWhenReady for a later update or setDataSource call.
     */
    fun getPlayerState(): PlayerState? {
        if (coverImageView != null && coverImageView.visibility == View.VISIBLE) {
            return null
        } else {
            val p = player ?: return null
            return PlayerState(
                p.currentPosition,
                p.volume,
                p.playWhenReady
            )
        }
    }

    /**
     * Turning it back on does not show the controller at once; it appears on the next play.
     */
    fun setUseController(useController: Boolean) {
        this.useController = useController
        if (!useController) {
            controller?.hide()
        }
    }

    /**
     * When clickable, the big play button takes clicks itself. Otherwise the container takes them
     * and the button mirrors its pressed state. Both route to the same onClick branch.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        bigPlayButton?.isClickable = clickable
        bigPlayButton?.isDuplicateParentStateEnabled = !clickable
        bigPlayButtonContainer?.isClickable = !clickable
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The spinner shows only while buffering with play requested, not while buffering a paused
     * video.
     */
    private fun updateBuffering() {
        bufferingView?.visibility =
            if (player?.playbackState == Player.STATE_BUFFERING && player?.playWhenReady == true) View.VISIBLE else View.GONE
    }

    private fun createPlayer(): ExoPlayer {
        return ExoPlayer.Builder(context).build()
    }

    /**
     * With a cache, reads go through it and HTTP results are written back.
     * FLAG_IGNORE_CACHE_ON_ERROR makes a cache read error fall back to the network. Without a
     * cache, the video streams straight over HTTP.
     */
    private fun createMediaSource(uri: String): MediaSource {
        val cache = NovaVideoCacheManager.getSimpleCache(context)
        val factory = if (cache != null) {
            CacheDataSource.Factory()
                .setCache(cache)
                .setCacheWriteDataSinkFactory(
                    CacheDataSink.Factory().setCache(cache)
                )
                .setUpstreamDataSourceFactory(
                    DefaultHttpDataSource.Factory()
                )
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        } else {
            DefaultHttpDataSource.Factory()
        }
        return DefaultMediaSourceFactory(factory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Reports whether play is requested, so it is also true while buffering or after the end if
     * playWhenReady is still set.
     */
    fun isPlaying(): Boolean {
        return player?.playWhenReady ?: false
    }

    private fun showCoverImage() {
        if (coverImageView != null) {
            coverImageView.visibility = View.VISIBLE
        }
    }

    private fun hideCoverImage() {
        if (coverImageView != null) {
            coverImageView.visibility = View.GONE
        }
    }

    /**
     * Glide cannot load into a destroyed or finishing Activity, so those contexts are skipped.
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return false
            }
        }
        return true
    }

    /**
     * A null uri is still passed to Glide, which then loads nothing into the image view.
     */
    private fun setCoverImageUri(uri: String?) {
        val coverImageView = this.coverImageView ?: return
        if (isValidContextForGlide(context)) {
            Glide.with(context)
                .load(uri)
                .into(coverImageView)
        }
    }

    /**
     * The big and center play containers are shown one at a time.
     */
    private fun showBigPlayButton() {
        bigPlayButtonContainer?.visibility = View.VISIBLE
        centerPlayButtonContainer?.visibility = View.GONE
    }

    private fun hideBigPlayButton() {
        bigPlayButtonContainer?.visibility = View.GONE
        centerPlayButtonContainer?.visibility = View.VISIBLE
    }

    /**
     * Setting the same player is a no-op, so the listener is never added twice.
     */
    private fun setPlayer(player: ExoPlayer?) {
        if (this.player == player) {
            return
        }
        this.player?.removeListener(componentListener)
        this.player = player
        playerView?.player = player
        controller?.setPlayer(player)
        updateBuffering()
        this.player?.addListener(componentListener)
    }

    companion object {
        const val REASON_VISIBILITY_CHANGED = "auto"
        const val REASON_USER_INTERACTION = "manual"
    }

    private inner class ComponentListener : Player.Listener, View.OnClickListener,
        ProgressUpdateListener, UserInteractionListener {
        /**
         * Last duration reported by the controller; it is sent as both position and buffered
         * position when playback ends or loops.
         */
        private var duration: Long = 0
        /**
         * Previous result of isPlayingOrBuffering, so changes are reported once per transition.
         */
        private var lastPlayingOrBuffering = false
        /**
         * Mirrors the player's playWhenReady so onRenderedFirstFrame can decide whether to drop
         * the cover.
         */
        private var playWhenReady = false
        /**
         * Reset when the player goes idle, so a newly loaded video keeps its cover until its first
         * frame renders.
         */
        private var isFirstFrameRendered = false

        private fun isPlayingOrBuffering(): Boolean {
            val p = player ?: return false
            return p.playbackState != Player.STATE_ENDED && p.playbackState != Player.STATE_IDLE && p.playWhenReady
        }

        private fun updateIsPlayingOrBuffering() {
            val isPlayingOrBuffering = isPlayingOrBuffering()
            if (lastPlayingOrBuffering != isPlayingOrBuffering) {
                lastPlayingOrBuffering = isPlayingOrBuffering
                // The center button appears only if the outer view is clickable, playback has
                // stopped and the controller is disabled.
                if (isClickable && !isPlayingOrBuffering && !useController) {
                    centerPlayButton?.visibility = View.VISIBLE
                } else {
                    centerPlayButton?.visibility = View.INVISIBLE
                }
                listener?.onIsPlayingOrBufferingChanged(isPlayingOrBuffering)
            }
        }

        override fun onClick(v: View) {
            // An idle player is prepared and an ended player is sought to the default position of
            // the current item before play, so the button both starts and replays.
            if (v === bigPlayButton || v === bigPlayButtonContainer) {
                val player = player
                if (player != null) {
                    when (player.playbackState) {
                        Player.STATE_IDLE -> {
                            player.prepare()
                        }
                        Player.STATE_ENDED -> {
                            player.seekTo(player.currentMediaItemIndex, C.TIME_UNSET)
                        }
                    }
                    player.play()
                    if (useController) {
                        controller?.show()
                    }
                    hideBigPlayButton()
                    listener?.onUserPlay()
                }
            } else if (v === this@VideoPlayerView) {
                val player = player
                if (player != null) {
                    if (player.playWhenReady) {
                        player.playWhenReady = false
                        onUserPause()
                    } else {
                        player.playWhenReady = true
                        onUserPlay()
                    }
                }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_IDLE) {
                isFirstFrameRendered = false
            }
            updateBuffering()
            updateIsPlayingOrBuffering()
            // On end, progress is reported as duration/duration, e.g. 30000/30000, so listeners
            // see completion.
            if (playbackState == Player.STATE_ENDED) {
                controller?.hide()
                showBigPlayButton()
                listener?.onProgressUpdate(duration, duration)
            }
        }

        /**
         * The cover hides only when play is requested and a frame has rendered; whichever of this
         * and onRenderedFirstFrame comes second hides it.
         */
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            updateBuffering()
            updateIsPlayingOrBuffering()
            this.playWhenReady = playWhenReady
            if (playWhenReady) {
                if (useController) {
                    controller?.show()
                }
                hideBigPlayButton()
                if (isFirstFrameRendered) {
                    hideCoverImage()
                }
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // With REPEAT_MODE_ONE, each loop raises an auto transition, so listeners get a
            // completed-progress report on each pass.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                listener?.onProgressUpdate(duration, duration)
            }
        }

        override fun onProgressUpdate(position: Long, bufferedPosition: Long) {
            listener?.onProgressUpdate(position, bufferedPosition)
        }

        override fun onDurationUpdate(duration: Long) {
            this.duration = duration
            listener?.onDurationUpdate(duration)
        }

        override fun onRenderedFirstFrame() {
            isFirstFrameRendered = true
            if (playWhenReady) {
                hideCoverImage()
            }
        }

        /**
         * Muting drops audio-focus handling and unmuting takes it back, as setDataSource does for
         * zero and nonzero volume.
         */
        override fun onUserMute() {
            player?.setAudioAttributes(AudioAttributes.DEFAULT, false)
            listener?.onUserMute()
        }

        override fun onUserUnmute() {
            player?.setAudioAttributes(AudioAttributes.DEFAULT, true)
            listener?.onUserUnmute()
        }

        override fun onUserPause() {
            listener?.onUserPause()
        }

        override fun onUserPlay() {
            listener?.onUserPlay()
        }
    }

    /**
     * The default user-play and user-pause callbacks map to onPlay and onPause with the
     * user-interaction reason, so implementers need only the reason-based methods.
     */
    interface Listener : ProgressUpdateListener, UserInteractionListener {
        fun onIsPlayingOrBufferingChanged(isPlayingOrBuffering: Boolean)
        fun onPlay(reason: String)
        fun onPause(reason: String)
        override fun onUserPlay() {
            onPlay(REASON_USER_INTERACTION)
        }

        override fun onUserPause() {
            onPause(REASON_USER_INTERACTION)
        }
    }
}
