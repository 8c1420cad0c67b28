package app.beltavo

import android.app.Activity
import android.view.View
import app.binding.FinishFragmentBinding
import app.extensions.getStatusBarHeight
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.color.entity.ImgDetailEntity
import happy.paint.number.color.draw.puzzle.R

/**
 * Where the finish page puts the picture. A location is [top on screen, top bar height, side]:
 * the finish page lays its preview out from it, and the colour page flies the canvas to it.
 */
object FinishPageLayout {
    private val res get() = App.application.resources

    /** Gap between the top bar and the back button. */
    fun getButtonTopOffset(): Int = res.getDimensionPixelSize(R.dimen.s16)

    /** Width the preview and the texts under it may take: the screen less its side margins, capped on tablets. */
    private fun contentWidth(): Int {
        val width = DisplayUtil.getScreenWidth() - res.getDimensionPixelSize(R.dimen.s32) * 2
        return if (App.isNotPhone) width.coerceAtMost(res.getDimensionPixelSize(R.dimen.s640)) else width
    }

    fun setupViews(binding: FinishFragmentBinding) {
        binding.desc.maxWidth = contentWidth()
    }

    /** After a rotation the views drop the old layout's transforms before the new one is applied. */
    fun resetViews(binding: FinishFragmentBinding) {
        listOf<View>(binding.previewContainer, binding.previewIcon, binding.skipRoot).forEach {
            it.translationX = 0f; it.translationY = 0f; it.scaleX = 1f; it.scaleY = 1f
        }
        setupViews(binding)
    }

    /**
     * The skip page's location and the finish page's. The finish preview takes the content width,
     * at most half the screen height (in landscape too: the texts, the buttons and Continue stand
     * below it); the skip page shows its texts below, so its preview is three quarters of that, at the same top.
     */
    @Suppress("UNUSED_PARAMETER")
    fun calculateLocations(activity: Activity?, source: String, detail: ImgDetailEntity?, desc: String?): Pair<IntArray, IntArray> {
        val navHeight = 0
        val top = (activity?.getStatusBarHeight() ?: 0) + navHeight + res.getDimensionPixelSize(R.dimen.s16)
        val maxSide = DisplayUtil.getScreenHeight() / 2
        val side = contentWidth().coerceAtMost(maxSide).coerceAtLeast(0)
        return intArrayOf(top, navHeight, side * 3 / 4) to intArrayOf(top, navHeight, side)
    }
}
