/*
 * Number layer that sizes region numbers for a coloring picture. initNumSize resets maxScale and,
 * from the context's lifecycle scope, computes each unfilled region's largest text size on a
 * background dispatcher. updateTextSizes then turns those sizes into per-zoom sizes and visibility
 * flags before a redraw. Drawing is skipped below the default scale unless the shared
 * showAllNumbers switch is on. The playing-number variant recolors numbers by selection.
 */
package paint.color

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.view.NumView
import app.abtest.ABTestManager2
import app.res.ColorResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ViewConstructor")
class NumberRegionView(context: Context, sWidth: Float, sHeight: Float) :
    NumView(context, sWidth, sHeight) {

    /**
     * Zoom below which small numbers are hidden; 0 means not yet computed, and updateNumbers sets
     * it once to the playing page number times mDefaultScale.
     */
    private var numHideScale = 0f
    
    // Cached color values
    private val unSelectColor by lazy { loadUnSelectColor(context) }

    override fun updateTextSizes() {
        updateNumbers()
    }

    override fun initNumSize() {
        maxScale = 0f
        initNumSize2()
    }

    private fun loadUnSelectColor(context: Context): Int {
        return ContextCompat.getColor(context, ColorResources.black_alpha_0_2)
    }

    private fun initNumSize2() {
        // Only a LifecycleOwner context gets sizes computed; otherwise nothing is launched and
        // each textMaxSize keeps its previous value.
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycleScope.launch {
                withContext(Dispatchers.Default) {
                    ensureMaxScale()
                    val regionInfoList = ArrayList<RegionInfo>()
                    mColorData?.notFilledRegions?.let {
                        regionInfoList.addAll(it)
                    }
                    val numScale = (mColorData?.numScale ?: 1f).coerceAtLeast(1f)
                    val textPaint = TextPaint()
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.isAntiAlias = true
                    for (regionInfo in regionInfoList) {
                        if (regionInfo.c != null) {
                            // Space available for the number: twice the region's c.s, scaled by
                            // maxScale, mCenterScale and numScale, which is at least 1.
                            val minSize = regionInfo.c!!.s * 2 * maxScale * mCenterScale * numScale

                            regionInfo.txt = (regionInfo.n + 1).toString()
                            textPaint.textSize = mMaxTextSize
                            val width = textPaint.measureText(regionInfo.txt)
                            val height = -textPaint.ascent() + textPaint.descent()
                            regionInfo.initTextBoundsFactor(textPaint, height)

                            // The larger of text width and line height must fit minSize. Example:
                            // mMaxTextSize 40, text 30 wide and 50 high, and minSize 25 give 40 ×
                            // 25 / 50 = 20.
                            val maxWidth = height.coerceAtLeast(width)
                            if (maxWidth <= minSize) {
                                regionInfo.textMaxSize = mMaxTextSize
                            } else {
                                val txtSize = mMaxTextSize * minSize / maxWidth
                                if (txtSize < mLimitTextSize) {
                                    val textSize = when {
                                        minSize < 0.8f -> mMinTextSizeForSmallest0
                                        minSize < 1f -> mMinTextSizeForSmallest1
                                        else -> minMaxScaleTextSize
                                    }
                                    regionInfo.textMaxSize = txtSize.coerceAtLeast(textSize)
                                } else {
                                    regionInfo.textMaxSize = txtSize
                                }
                            }
                        }
                    }
                    regionInfoList
                }
                // update number size
                updateTextSizes()
                // This runs after withContext returns, so the sizes are applied and the view
                // invalidated back on the lifecycle scope's main dispatcher.
                invalidate()
            }
        }
    }

    private fun updateNumbers() {
        ensureMaxScale()
        if (numHideScale == 0f) {
            numHideScale = getPlayingPageNumber() * mDefaultScale
        }

        // 调整文字大小
        val numScale = (mColorData?.numScale ?: 1f).coerceAtLeast(1f)
        mColorData?.notFilledRegions?.let { regions ->
            for (regionInfo in regions) {
                val isNumRegion = regionInfo.filling != true &&
                        regionInfo.c != null &&
                        regionInfo.textMaxSize > 0

                if (isNumRegion) {
                    // Text scales linearly with zoom. Example: textMaxSize 20, mCurrentScale 3 and
                    // maxScale 6 give 10.
                    regionInfo.txtSize = regionInfo.textMaxSize * mCurrentScale / maxScale
                    // A number is hidden only when the view is zoomed out below numHideScale and
                    // its scaled size is also under mLimitTextSize.
                    if (mCurrentScale < numHideScale && regionInfo.txtSize < mLimitTextSize) {
                        regionInfo.drawNum = false
                    } else {
                        val cellSize = regionInfo.c!!.s * numScale * numScale * numScale
                        // Regions whose c.s times numScale cubed lies strictly between 1 and 6 get
                        // their text enlarged by their factor when that factor exceeds 1.
                        if (cellSize < 6 && cellSize > 1f && regionInfo.factor > 1f) {
                            regionInfo.txtSize = regionInfo.txtSize * regionInfo.factor
                        }
                        regionInfo.drawNum = true
                    }
                }
            }
        }
    }

    override fun drawRegionNum(
        canvas: Canvas,
        regionInfo: RegionInfo,
        maxScale: Float,
        matrix: Matrix?
    ) {
        // Colors are overridden only in the playing-number variant; otherwise mTextPaint is left
        // as it is.
        if (isPlayingNumber) {
            mTextPaint.color = if (regionInfo.selected == true) Color.BLACK else unSelectColor
        }
        super.drawRegionNum(canvas, regionInfo, maxScale, matrix)
    }

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        if (showAllNumbers || mDefaultScale <= mCurrentScale) {
            super.onDraw(canvas, matrix, colorData)
        }
    }

    companion object {
        /**
         * Both A/B values are read once per process on first access and then cached by lazy.
         */
        private val playingNumberFlag = lazy { readPlayingNumberFlag() }
        val isPlayingNumber: Boolean
            get() = playingNumberFlag.value

        private val playingPageNumber = lazy { readPlayingPageNumber() }
        fun getPlayingPageNumber(): Float = playingPageNumber.value

        /**
         * Lives in the companion object, so setShowAllNumbers affects every number view at once.
         */
        private var showAllNumbers = false

        fun setShowAllNumbers(show: Boolean) {
            showAllNumbers = show
        }

        private fun readPlayingNumberFlag(): Boolean {
            val value = ABTestManager2.getString("$textName")?.trim()
            return value == "a"
        }

        private fun readPlayingPageNumber(): Float {
            val value = ABTestManager2.getFloat("$factorName")
            // Values outside 1 to 20 fall back to 19; for example, 0.5 or 25 become 19, while 3 is
            // kept.
            return if (value < 1f || value > 20f) 19.0f else value
        }

        private val textName = "color_playing_number"
        private val factorName = "color_playing_page_number"
    }
}
