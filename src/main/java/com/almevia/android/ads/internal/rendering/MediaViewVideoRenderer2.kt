/*
 * Plays a native ad's video inside a media view and starts it automatically only while more than
 * 75 percent of the view's pixels are visible. A visibility tracker runs from attach to detach and
 * feeds AutoplayHelper. The helper posts or cancels a delayed resume on the main-thread handler,
 * and it pauses playback when the view drops below that threshold. setNativeAd restores the ad
 * session's saved playback state (position, volume, play-when-ready) into the player and picks the
 * first autoplay delay. A listener created per ad turns player callbacks into start, quartile,
 * complete, mute and pause events and writes position, volume and repeat count back into that
 * state.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.domain.VideoEvents
import com.almevia.android.ads.internal.rendering.video.VideoPlayerView2
import com.almevia.android.ads.internal.util.Stopwatch
import com.almevia.android.ads.internal.util.VisibilityTracker
import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

internal class MediaViewVideoRenderer2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MediaViewRenderer(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private val visibilityTracker =
        VisibilityTracker(this, onVisibilityChanged = ::onVisibilityChanged)
    private val videoView = VideoPlayerView2(context)
    private var ad: NativeAdImpl? = null
    private val autoplayHelper = AutoplayHelper()

    init {
        videoView.setBackgroundColor(context.getColor(android.R.color.black))
        addView(videoView, -1, -1)
    }

    private fun onVisibilityChanged(visiblePixels: Long, totalPixels: Long) {
        // A zero pixel total counts as 0 percent. For example, 800 of 1000 pixels gives 80, which
        // is playable, while exactly 75 is not.
        val percent = if (totalPixels > 0) visiblePixels * 100 / totalPixels else 0L
        autoplayHelper.setPlayable(percent > 75)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibilityTracker.startTracking()
    }

    /**
     * Clearing ad matters because setNativeAd skips an ad equal to the current one, so the same ad
     * must be set again after the view is re-attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visibilityTracker.stopTracking()
        videoView?.release()
        ad = null
    }

    private class VideoEventListener(private val ad: NativeAdImpl, private val events: VideoEvents) :
        VideoPlayerView2.Listener {

        private var duration = 0L
        private var position = 0L
        private var isPlayingOrBuffering = false
        /**
         * -1 means no valid progress has been seen yet, so the first valid update fires the start
         * event.
         */
        private var percent = -1
        private var stopwatch = Stopwatch()

        override fun onIsPlayingOrBufferingChanged(isPlayingOrBuffering: Boolean) {
            this.isPlayingOrBuffering = isPlayingOrBuffering
            if (isPlayingOrBuffering) {
                stopwatch.start()
            } else {
                stopwatch.stop()
            }
        }

        override fun onDurationUpdate(duration: Long) {
            this.duration = duration
            ad.mediaListener?.onDurationUpdate(duration)
        }

        override fun onProgressUpdate(position: Long, bufferedPosition: Long) {
            ad.mediaListener?.onProgressUpdate(position, bufferedPosition)
            val duration = duration
            if (position < 0L || duration <= 0L) {
                return
            }
            // This fires each time position crosses from below 3000 ms to 3000 ms or more, so a
            // seek back or a loop can fire it again.
            if (this.position < 3_000L && position >= 3_000L) {
                // post 3 seconds progress event
                events.onVideoProgress(3_000L)
            }
            this.position = position
            ad.adSession.adPlaybackState.position = position
            // For example, position 15000 with duration 60000 gives 25, the first quartile. The
            // else-if chain fires at most one event per update, which is the earliest threshold
            // crossed since the last update.
            val per = (position * 100 / duration).toInt()
            if (percent < 0 && per >= 0) {
                // The elapsed time is what the stopwatch has counted while playing or buffering
                // before the first progress update.
                events.onVideoStart(duration.toInt(), stopwatch.elapsedMills().toInt())
            } else if (percent < 25 && per >= 25) {
                events.onVideoFirstQuartile()
            } else if (percent < 50 && per >= 50) {
                events.onVideoMidpoint()
            } else if (percent < 75 && per >= 75) {
                events.onVideoThirdQuartile()
            } else if (percent < 100 && per >= 100) {
                // This resets the measured time and keeps it running only if playback is still
                // playing or buffering.
                stopwatch.reset()
                if (isPlayingOrBuffering) {
                    stopwatch.start()
                }
                events.onVideoComplete()
            }
            // A drop from 100 or more back below 100 means the video started over, so it counts as
            // one repeat.
            if (percent >= 100 && per < 100) {
                ad.adSession.adPlaybackState.repeatCount += 1
            }
            percent = per
        }

        override fun onUserMute() {
            events.onVideoMute()
            ad.adSession.adPlaybackState.volume = 0.0f
        }

        override fun onUserUnmute() {
            events.onVideoUnmute()
            ad.adSession.adPlaybackState.volume = 1.0f
        }

        override fun onUserPlay() {
            super.onUserPlay()
        }

        override fun onUserPause() {
            super.onUserPause()
        }

        override fun onPause(reason: String) {
            events.onVideoPause(reason, duration.toInt(), position.toInt())
            // Only a manual pause clears playWhenReady, so an automatic pause caused by visibility
            // does not stop playback from resuming when the ad is set again.
            if (reason == "manual") {
                ad.adSession.adPlaybackState.playWhenReady = false
            }
        }

        override fun onPlay(reason: String) {
            events.onVideoResume(reason)
            if (reason == "manual") {
                ad.adSession.adPlaybackState.playWhenReady = true
            }
        }
    }

    private inner class AutoplayHelper {
        private val playRunnable = Runnable {
            // The delay is used once, so later visibility changes do not restart playback unless
            // an automatic pause set it again. A play cancelled before it ran keeps it.
            playDelayMills = -1
            videoView?.resume("auto")
        }

        /**
         * -1 means no automatic play is pending. A value of 0 or more is the delay in milliseconds
         * to use the next time the view is playable.
         */
        private var playDelayMills = -1L
        private var playable = false

        private fun onPlayableChanged() {
            // A pending play is always cancelled first, so quick visibility toggles never queue
            // more than one resume.
            handler.removeCallbacks(playRunnable)
            if (playable) {
                schedulePlay()
            } else if (videoView?.isPlaying == true) {
                videoView?.pause("auto")
                // A delay of 0 after an automatic pause makes playback resume at once when the
                // view becomes visible again.
                playDelayMills = 0L
            }
        }

        private fun schedulePlay() {
            if (playDelayMills >= 0) {
                handler.postDelayed(playRunnable, playDelayMills)
            }
        }

        fun needAutoPlay() = playDelayMills >= 0L

        /**
         * When the view is not yet playable, the delay is stored, and setPlayable(true) posts it
         * later.
         */
        fun playDelayed(delayMills: Long) {
            handler.removeCallbacks(playRunnable)
            playDelayMills = delayMills
            if (playable) {
                schedulePlay()
            }
        }

        fun setPlayable(playable: Boolean) {
            if (this.playable != playable) {
                this.playable = playable
                onPlayableChanged()
            }
        }
    }

    override fun setNativeAd(ad: NativeAdImpl?, omMediaEvents: OMMediaEvents?) {
        // Setting the same ad again leaves the player and its listener untouched.
        if (this.ad == ad) {
            return
        }
        this.ad = ad
        val video = ad?.creative?.video ?: return

        val adPlaybackState = ad.adSession.adPlaybackState
        // A position of 0 or more means the session has already played. In that case the cover is
        // skipped and the saved volume is reused.
        val hasPosition = adPlaybackState.position >= 0L
        val coverUrl = if (hasPosition) null else video.coverUrl
        val volume = if (hasPosition) adPlaybackState.volume else if (video.isMutePlay) 0.0f else 1.0f
        // A fresh autoplay ad with a cover waits 1000 ms and one without a cover plays at once. A
        // resumed ad plays at once only if it was playing, and otherwise it gets -1, which means
        // no autoplay.
        val autoPlayDelay = if (hasPosition && adPlaybackState.playWhenReady) {
            0L
        } else if (hasPosition || !video.isAutoPlay) {
            -1L
        } else {
            if (coverUrl.isNullOrEmpty()) {
                0L
            } else {
                1_000L
            }
        }

        // A new listener per ad starts its progress counters and stopwatch from scratch.
        videoView?.setListener(VideoEventListener(ad, VideoEvents(ad.adSession, omMediaEvents)))
        videoView?.setDataSource(
            video.videoUrl,
            adPlaybackState.position,
            volume,
            looping = video.isLoopPlay
        )

        autoplayHelper.playDelayed(autoPlayDelay)
    }


}
