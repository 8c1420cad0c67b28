/*
 * Coordinates two players behind one lazily created singleton: LocalBgmPlayer for tag-based
 * background music and ThreadedMusicPlayer for an optional music URL. play starts both, and pause
 * and resume fade both. The pause-end callbacks release both players and hand playback back to
 * BgmPlayer. A pause with willRelease makes the next play release everything first.
 */
package app.music

import ad.ui.InterstitialAd2
import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import com.minovex.App

class MusicController private constructor() {

    private var musicUrl: String? = null

    private var isPaused = false
    private var willRelease = false

    private var hasAudioFocus = false

    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onAudioFocusChange(focusChange)
    }

    /**
     * True if either player is playing.
     */
    fun isMusicActive(): Boolean = ThreadedMusicPlayer.instance.isPlaying() || LocalBgmPlayer.instance.isPlaying()

    fun releaseAll() {
        LocalBgmPlayer.instance.release()
        ThreadedMusicPlayer.instance.release()
        abandonAudioFocus()
    }

    private fun abandonAudioFocus() {
        if (hasAudioFocus) {
            hasAudioFocus = false
            val am = App.utils.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            @Suppress("DEPRECATION")
            am.abandonAudioFocus(focusListener)
        }
    }

    fun play(tags: List<String>?, musicUrl: String?, isNeedPlayOnline: Boolean) {
        // A pending release requested by pause runs here, before the new tracks start.
        if (willRelease) {
            willRelease = false
            releaseAll()
        }
        this.musicUrl = musicUrl
        LocalBgmPlayer.instance.play(tags)
        // Only a non-empty URL starts the second player; a null or empty URL leaves it untouched.
        if (!TextUtils.isEmpty(musicUrl)) {
            ThreadedMusicPlayer.instance.play(musicUrl, isNeedPlayOnline)
        }
    }

    fun stopMusic() {
        // When the fade-out ends, both players are released and BgmPlayer may resume.
        instance.pause(pauseEnd = { onPauseEndStop() })
    }

    fun pauseForResume(resumeBgm: Boolean) {
        instance.pause(pauseEnd = { onPauseEndResume(resumeBgm) })
    }

    fun pause(willRelease: Boolean = false, pauseEnd: (() -> Unit)? = null) {
        isPaused = true
        this.willRelease = willRelease
        // Only the local player's fade takes pauseEnd, so the callback follows its timing.
        LocalBgmPlayer.instance.fadeVolume(true, pauseEnd)
        ThreadedMusicPlayer.instance.fadeVolumeAsync(true)
    }

    /**
     * Sets the volume at once, then after 3000 ms ramps both players up over 1000 ms, the local
     * one at half scale. At 0.6, for example, the local player gets 0.3 and the other 0.6.
     * Repeated equal frames are skipped.
     */
    fun fadeVolume(volume: Float) {
        LocalBgmPlayer.instance.setVolume(volume)
        ThreadedMusicPlayer.instance.setVolumeAsync(volume)
        val startValue = 0f
        val endValue = 1f
        val valueFadeAnim: ValueAnimator = ValueAnimator.ofFloat(startValue, endValue)
        valueFadeAnim.setDuration(1000)
        var lastValue = 0f
        valueFadeAnim.startDelay = 3000
        valueFadeAnim.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            if (lastValue == value) {
                return@addUpdateListener
            }
            lastValue = value
            LocalBgmPlayer.instance.setVolume(value * 0.5f)
            ThreadedMusicPlayer.instance.setVolumeAsync(value)
        }
        valueFadeAnim.start()
    }

    fun resume() {
        // Clears the shared companion flag, then fades both players in.
        isBgmPaused = false
        LocalBgmPlayer.instance.fadeVolume(false)
        ThreadedMusicPlayer.instance.fadeVolumeAsync(false)
    }

    fun onProgressReached() {
        ThreadedMusicPlayer.instance.fadeIn()
    }

    companion object {
        var isBgmPaused = false

        /**
         * SYNCHRONIZED, so concurrent first calls create a single instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        val instance: MusicController
            get() = instanceLazy.value

        private fun createInstance() = MusicController()

        private fun onPauseEndStop() {
            instance.releaseAll()
            BgmPlayer.resumeIfAllowed()
        }

        private fun onPauseEndResume(resumeBgm: Boolean) {
            instance.releaseAll()
            // BgmPlayer resumes only when asked to and when no interstitial is showing.
            if (resumeBgm && !InterstitialAd2.isInterstitialShowing()) {
                BgmPlayer.resumeIfAllowed()
            }
        }

        // Focus changes are ignored.
        private fun onAudioFocusChange(focusChange: Int) {
        }
    }
}
