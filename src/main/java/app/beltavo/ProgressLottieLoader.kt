package app.beltavo

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.minovex.App

/**
 * The colouring progress feedback: each milestone the progress passes (from the progress the page
 * opened at) loads its animation once and hands it on; a missing asset hands on null.
 */
class ProgressLottieLoader(private var lastProgress: Int) {

    fun loadForProgress(progress: Int, play: (LottieDrawable?) -> Unit) {
        val milestone = MILESTONES.lastOrNull { it in (lastProgress + 1)..progress }
        lastProgress = maxOf(lastProgress, progress)
        if (milestone == null) return
        LottieCompositionFactory.fromAsset(App.utils.context, "lottie/progress_feedback/data.json", "progress_feedback")
            .addListener { play(LottieDrawable().apply { setComposition(it) }) }
            .addFailureListener { play(null) }
    }

    companion object {
        private val MILESTONES = intArrayOf(25, 50, 75)
    }
}
