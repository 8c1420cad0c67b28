package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.almevia.android.ads.AdFeatures
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.domain.VideoEvents
import com.almevia.android.ads.internal.rendering.video.VideoPlayerView
import com.almevia.android.ads.internal.util.Stopwatch
import com.almevia.android.ads.internal.util.VisibilityTracker
import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

/**
 * Media View Renderer for video ad
 *
 */
class MediaViewVideoRenderer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MediaViewRenderer(context, attrs, defStyleAttr) {

    /**
     * Autoplay is posted to the main looper, so the player is resumed on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val autoplayHelper = AutoplayHelper()

    private val visibilityTracker = VisibilityTracker(this, listener = ::onVisibilityChanged)

    /**
     * Receive visibility changed event, update internal state and control internal player
     *
     * @param visiblePixels visible pixels count
     * @param totalPixels total pixels count
     */
    private fun onVisibilityChanged(visiblePixels: Long, totalPixels: Long) {
        // video go from invisible to visible, check if need continue play from the point user last clicked
        if (this.visiblePixels == 0L && visiblePixels > 0) {
            ad?.creative?.video?.takeIf { it.isContinuePlay }?.let {
                // Position is restored only when the ad was clicked and a playback position above
                // zero was recorded.
                ad?.adSession?.takeIf { it.adClickedAt > 0 && it.adPlaybackState.position > 0 }?.also {
                    videoView?.update(it.adPlaybackState.position, it.adPlaybackState.volume, it.adPlaybackState.playWhenReady)
                }
            }
        }

        this.visiblePixels = visiblePixels

        autoplayHelper.setPlayable(if (totalPixels > 0) {
            // Integer percent, truncated: 960 of 1000 pixels gives 96 and is playable, while 950
            // of 1000 gives 95 and is not.
            val visiblePercent = visiblePixels * 100 / totalPixels
            // only playable when the video is almost fully visible
            visiblePercent > 95
        } else {
            // A view with no pixels is never playable, and this branch also avoids dividing by
            // zero.
            false
        })
    }


    private val videoView: VideoPlayerView? = LayoutInflater.from(context).inflate(R.layout._nova_native_media_video, this)
            .findViewById(R.id.video_player)

    private var ad: NativeAdImpl? = null

    private var popupCtaHelper: PopupCallToActionHelper? = null

    private var visiblePixels: Long = 0

    private class VideoEventListener(private val ad: NativeAdImpl, private val events: VideoEvents, private val popupCtaHelper: PopupCallToActionHelper?) : VideoPlayerView.Listener {

        private var duration: Long = 0

        private var isPlayingOrBuffering: Boolean = false

        private var position: Long = 0

        private var percent: Int = -1

        private var stopwatch = Stopwatch()

        override fun onUserMute() {
            events.onVideoMute()
            ad.creative.video?.let{video->
                if (video.isContinuePlay) ad.adSession.adPlaybackState.volume = 0f
            }
        }

        override fun onUserUnmute() {
            events.onVideoUnmute()
            ad.creative.video?.let{video->
                if (video.isContinuePlay) ad.adSession.adPlaybackState.volume = 1f
            }
        }

        override fun onIsPlayingOrBufferingChanged(isPlayingOrBuffering: Boolean) {
            this.isPlayingOrBuffering = isPlayingOrBuffering

            // The popup call to action is hidden while the video plays or buffers and shown while
            // it is stopped.
            if (isPlayingOrBuffering) {
                popupCtaHelper?.hide()

                stopwatch.start()
            } else {
                popupCtaHelper?.show()

                stopwatch.stop()
            }
        }

        override fun onDurationUpdate(duration: Long) {
            this.duration = duration

            ad.mediaListener?.onDurationUpdate(duration)
        }

        override fun onPause(reason: String) {
            // Duration and position are in milliseconds and are truncated to Int for the event.
            events.onVideoPause(reason, duration.toInt(), position.toInt())

            // for continue-play videos, a manual pause stops playing when the video re-appears
            ad.creative.video?.let{video->
                if (video.isContinuePlay && reason == "manual") {
                    ad.adSession.adPlaybackState.playWhenReady = false
                }
            }
        }

        override fun onPlay(reason: String) {
            events.onVideoResume(reason)

            ad.creative.video?.let{video->
                if (video.isContinuePlay && reason == "manual") {
                    ad.adSession.adPlaybackState.playWhenReady = true
                }
            }
        }

        override fun onProgressUpdate(position: Long, bufferedPosition: Long) {
            ad.mediaListener?.onProgressUpdate(position, bufferedPosition)

            val duration = this.duration

            // A duration of zero or less would divide by zero in the percent calculation.
            if (position < 0 || duration <= 0) {
                // invalid progress, do nothing here
                return
            }

            // check if need send video progress event
            val lastPos = this.position
            if (lastPos < 3000 && position >= 3000) {
                // video played more than 3s... send video progress event 3000
                events.onVideoProgress(3000)
            }
            this.position = position
            // for continue-play videos, keep the internal ad playback position up to date
            ad.creative.video?.let{video->
                if (video.isContinuePlay) ad.adSession.adPlaybackState.position = position
            }

            // calculate current percent
            val percent = (position * 100 / duration).toInt()

            // check if need send video event progress [start, first, midpoint, third, complete]
            val lastPercent = this.percent
            // Percent starts at -1, so the first valid update always reports start, including the
            // play and buffer time measured so far.
            if (lastPercent < 0 && percent >= 0) {
                events.onVideoStart(duration.toInt(), stopwatch.elapsedMills().toInt())
            }
            if (lastPercent < 25 && percent >= 25) {
                events.onVideoFirstQuartile()
            }
            if (lastPercent < 50 && percent >= 50) {
                events.onVideoMidpoint()
            }
            if (lastPercent < 75 && percent >= 75) {
                events.onVideoThirdQuartile()
            }
            if (lastPercent < 100 && percent >= 100) {
                // The stopwatch is restarted on completion, so a looped start measures only its
                // own play time.
                stopwatch.reset()
                if (isPlayingOrBuffering) stopwatch.start()

                events.onVideoComplete()
            }
            // playback started over after completion, count a repeat
            if (this.percent >= 100 && percent < 100) {
                // Percent falling from 100 or more back below 100 means playback wrapped around,
                // as in a loop.
                ad.adSession.adPlaybackState.repeatCount++
            }
            this.percent = percent
        }
    }

    private inner class AutoplayHelper {

        /**
         * A negative value means no pending play. Zero or more is the delay of a play waiting for
         * the view to become playable.
         */
        private var playDelayMills = -1L
        private var playable = false

        private val playRunnable = Runnable {
            playDelayMills = -1
            videoView?.resume("auto")
        }

        /**
         * Called when playable state switched, adjust playing state
         *
         * When playable, a pending play is scheduled; when no longer playable, a playing video
         * is paused and will be resumed once it becomes playable again.
         * Playable means the visible percent is larger than 95%.
         */
        private fun onPlayableChanged() {
            // Any posted play is dropped first, so a view that turns unplayable never starts
            // playing later.
            handler.removeCallbacks(playRunnable)

            if (playable) {
                // currently, playable state changed to true, try to play video, the internal
                // ad playback state determines the exact volume and playWhenReady state
                schedulePlay()
            } else if (videoView?.let { !it.isPlaying } == false) {
                // currently, playable state changed to false, pause video player if still playing
                videoView?.pause("auto")
                // A video paused here resumes with no delay once it becomes playable again.
                playDelayMills = 0
            }
        }

        private fun schedulePlay() {
            if (playDelayMills >= 0) {
                handler.postDelayed(playRunnable, playDelayMills)
                // The pending play is consumed when the posted play runs, so it is posted again
                // if the view turns unplayable before then.
            }
        }

        fun needAutoPlay(): Boolean {
            return playDelayMills >= 0
        }

        fun playDelayed(delayMills: Long) {
            // A new delay replaces any play already posted for an earlier ad.
            handler.removeCallbacks(playRunnable)

            playDelayMills = delayMills

            // if playable now, we should start off pending play task immediately
            if (playable) schedulePlay()
        }

        fun setPlayable(playable: Boolean) {
            if (this.playable != playable) {
                this.playable = playable

                onPlayableChanged()
            }
        }
    }

    /**
     * Save current playback state to internal ad object
     *
     */
    private fun savePlaybackState() {
        videoView?.playerState?.let { playerState ->
            // a pending autoplay also counts as the intent to play
            ad?.adSession?.adPlaybackState?.also{adState->
                adState.position = playerState.position
                adState.volume = playerState.volume
                // A play that is still pending counts as playWhenReady, so it is not lost across
                // detach.
                adState.playWhenReady = playerState.playWhenReady || autoplayHelper.needAutoPlay()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        visibilityTracker.startTracking()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // continue-play videos keep their playback state up to date while playing
        if (ad?.creative?.video?.isContinuePlay != true) {
            savePlaybackState()
        }

        visibilityTracker.stopTracking()
        videoView?.release()

        // The ad is cleared, so re-attaching with the same ad passes the equality check and
        // rebinds the player.
        ad = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The popup helper sees every touch, while interception is still decided by the parent
        // class.
        popupCtaHelper?.onInterceptTouchEvent(ev)

        return super.onInterceptTouchEvent(ev)
    }

    override fun setNativeAd(ad: NativeAdImpl?, omMediaEvents: OMMediaEvents?) {
        // Rebinding the same ad would reset the player and its progress events.
        if (this.ad == ad) {
            // ad keep unchanged, do nothing...
            return
        }

        this.ad = ad

        // nothing to render without a video
        if (ad == null || ad.creative.video == null) return

        // The popup call to action is used only when the video itself is not clickable.
        if (AdFeatures.isPopupCtaEnabled(ad) && !ad.creative.video.isClickable) {
            // init popup cta helper if needed
            if (popupCtaHelper == null) {
                popupCtaHelper = PopupCallToActionHelper(this@MediaViewVideoRenderer, ad.abConfig["popup_cta_style"])
            }

            popupCtaHelper?.setAd(ad)
        } else {
            popupCtaHelper?.setAd(null)
        }

        val video = ad.creative.video
        val adState = ad.adSession.adPlaybackState

        // A negative saved position means the ad has not played yet. Zero or more resumes from
        // that position.
        val isPlaybackResume = adState.position >= 0

        // The cover is shown only on a fresh start and never over resumed playback.
        val url = if (!isPlaybackResume) video.coverUrl else null
        val volume = if (isPlaybackResume) {
            adState.volume
        } else if (video.isMutePlay) {
            0f
        } else {
            1f
        }
        val delay = when {
            isPlaybackResume && adState.playWhenReady -> {
                // resumed playback that was playing before, play right away
                0L
            }
            !isPlaybackResume && video.isAutoPlay -> {
                if (url?.isNotEmpty() == true) {
                    // delay play a bit when a cover is shown
                    1000L
                } else {
                    0L
                }
            }
            else -> {
                // no autoplay
                -1L
            }
        }

        videoView?.isClickable = !video.isClickable
        // A fresh listener per ad restarts the progress and quartile tracking from zero.
        videoView?.listener = VideoEventListener(ad, VideoEvents(ad.adSession, omMediaEvents), popupCtaHelper)
        // player will be restored to saved playback position and volume
        videoView?.setDataSource(video.videoUrl, url, adState.position, volume, loop = video.isLoopPlay)
        // schedule autoplay, a negative delay means no autoplay
        autoplayHelper.playDelayed(delay)
        // for continue-play videos, remember whether the video should play
        video.takeIf { it.isContinuePlay }?.let { _ ->
            ad.adSession.adPlaybackState.playWhenReady = delay >= 0L
        }
        // update volume state
        adState.volume = volume
    }

    fun setUseController(useController: Boolean) {
        videoView?.useController = useController
    }
}
