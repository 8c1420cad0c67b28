/*
 * Renders a share card off screen and saves it as a PNG. bind fills an inflated, unattached layout
 * with a gradient, a faded header image and the share list, then measures and lays it out at
 * screen width. getShareBitmap later waits, draws that layout scaled to 720 pixels wide, writes
 * the file on the IO dispatcher and hands it back on the main thread. bind must run before
 * getShareBitmap so the layout has a size and detail names the file.
 */
package app.aldatix.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AldaTixShareBinding
import app.beltavo.ColorFlowFiles
import app.extensions.updateMargins
import app.gallery.ImageUrlHelper
import app.image.FadeTopTransformation
import com.bumptech.glide.Glide
import skin.SkinHost
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.util2.catchingLaunch
import app.util2.pick
import app.util2.toPx
import app.aldatix.AldaTixHelper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.aldatix.bean.AldaTixDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class AldaTixShareHelper(context: Context?) {

    private var context: Context? = context

    /**
     * Read once at construction; both the measure width and the header image size derive from it.
     */
    private val screenWidth: Int = DisplayUtil.getScreenWidth()
    private var cardSize: Float = 0f
    private var detail: AldaTixDetail? = null

    /**
     * Inflated on first access from the current context with no parent, which is why measureRoot
     * has to size it by hand.
     */
    private val lazyBinding = lazy { createBinding(this) }
    private val binding: AldaTixShareBinding get() = lazyBinding.value

    fun getShareBitmap(callback: (file: File) -> Unit) {
        // Without a bound detail or content id the file is named default.png. If no file can be
        // provided, the method returns and the callback is never called.
        val name = detail?.content?.id ?: "default"
        val file = ColorFlowFiles.getAldatixFile("$name.png") ?: return
        // create bitmap from rootView
        MainScope().catchingLaunch {
            // Waits one of two fixed delays, 2000 or 1000 ms, chosen by MemoryUtil.isLowEndDevice,
            // before reading the layout's size.
            delay(
                MemoryUtil.isLowEndDevice.pick(2000L, 1000L)
            )
            val layoutWidth = binding.rootLayout.width
            val layoutHeight = binding.rootLayout.height
            // 调整源图大小 至720
            val shareWidth = 720
            // Example: a 1080 x 2400 layout gives 2400 * 720 / 1080 = 1600 pixels high and a scale
            // of about 0.667; multiplying before dividing keeps integer precision.
            val shareHeight = layoutHeight * shareWidth / layoutWidth
            val scale = shareWidth / layoutWidth.toFloat()
            val shareBitMap = Bitmap.createBitmap(shareWidth, shareHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(shareBitMap)
            canvas.scale(scale, scale)
            binding.rootLayout.draw(canvas)
            withContext(Dispatchers.IO) {
                if (file.exists()) {
                    file.delete()
                }

                // compress bitmap
                val out = BufferedOutputStream(FileOutputStream(file))
                shareBitMap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
                // The bitmap is recycled here, after compression, so it must not be used once this
                // block ends.
                shareBitMap.recycle()
            }
            // Runs back on the main dispatcher of MainScope, only after the file has been written
            // and closed.
            callback(file)
        }
    }


    fun bind(detail: AldaTixDetail, adapter: ItemAdapter2<ListItem<*, *>>?, bottomHeight: Int) {
        this.detail = detail
        val content = detail.content
        // init binding
        binding.dividerView.updateMargins(bottom = bottomHeight)
        binding.rootLayout.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                AldaTixHelper.parseColorOrDefault(content?.backgroundColorFrom),
                AldaTixHelper.parseColorOrDefault(content?.backgroundColorTo)
            )
        )
        val guideLine = binding.guideline
        val layoutParams = guideLine.layoutParams as ConstraintLayout.LayoutParams
        // The guideline starts cardSize pixels from its start edge, marking the extent of the card
        // area.
        cardSize = AldaTixHelper.getItemWidth(screenWidth)
        layoutParams.guideBegin = cardSize.toInt()
        guideLine.layoutParams = layoutParams
        // recyclerView
        val paddingTop = cardSize * 0.9f - bottomHeight
        binding.shareRecycler.setPadding(0, paddingTop.toInt(), 0, 32.toPx())
        val layoutParams2 = binding.shareRecycler.layoutParams
        if (layoutParams2 is ViewGroup.MarginLayoutParams) {
            layoutParams2.marginStart = AldaTixHelper.largeSpacingValue
            layoutParams2.marginEnd = AldaTixHelper.largeSpacingValue
            binding.shareRecycler.layoutParams = layoutParams2
        }
        // bind image
        val expectHeight = cardSize * 0.7f
        val wallpaperUrl = ImageUrlHelper.resizeUrl(
            content?.backgroundImage ?: "", screenWidth, cardSize.toInt()
        )
        Glide.with(binding.closeImage)
            .load(wallpaperUrl)
            .transform(
                CenterCrop(),
                FadeTopTransformation(
                    wallpaperUrl,
                    screenWidth,
                    cardSize.toInt(),
                    expectHeight.toInt(),
                )
            ).addListener(ShareImageListener())
            .override(screenWidth, cardSize.toInt())
            .into(binding.closeImage)
        // recycler view: the share list's own rows, made from the shown list's
        binding.shareRecycler.showShareItems(adapter)
        // measure root view
        measureRoot()
    }

    fun release() {
        // Errors from either step are swallowed by runCatching, so the context is cleared only if
        // the skin removal did not throw.
        kotlin.runCatching {
            (context as? SkinHost)?.removeSkinView(binding.root)
            this.context = null
        }
    }

    /**
     * Measures at exactly the screen width with unbounded height, so the height is whatever the
     * content needs, then lays the root out at that size; this gives rootLayout the width and
     * height that getShareBitmap reads.
     */
    private fun measureRoot() {
        val width = screenWidth
        val measureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val measureSpec2 = View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        )
        binding.rootLayout.measure(measureSpec, measureSpec2)
        binding.rootLayout.layout(
            0,
            0,
            binding.rootLayout.measuredWidth,
            binding.rootLayout.measuredHeight
        )
    }

    /**
     * Returning false from both callbacks keeps Glide's normal handling of the result.
     */
    class ShareImageListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }

    companion object {
        /**
         * Inflates with a null parent and without attaching, so the share layout is not placed in
         * any parent here.
         */
        private fun createBinding(helper: AldaTixShareHelper): AldaTixShareBinding {
            return AldaTixShareBinding.inflateLayout(
                LayoutInflater.from(helper.context), null, false
            )
        }
    }
}
