/*
 * Base for template list items: it keeps the binding passed to bind, sizes template previews for
 * the device, and renders a share image file. The companion functions choose sizes by the device
 * level: "small", "large", or anything else. calcImageWidth combines these into the width that
 * applyPadding sets. createShareFile builds a preview through the subclass's createPreviewView,
 * measures and binds it offscreen, draws it into a bitmap saved to the share cache, and reports
 * the file through a callback.
 */
package app.template.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.extensions.setMargins
import app.extensions.setLayoutSize
import app.image3.ShareHelper
import happy.paint.number.color.draw.puzzle.R
import skin.SkinHost
import app.template.data.TemplateInfo
import app.ui2.ListItem
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.preview.share.template.view.BaseTemplateView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseTemplateItem<B : ViewDataBinding>(
    mContext: Context,
    val data: TemplateInfo,
    itemType: Int,
) : ListItem<TemplateInfo, B>(data, itemType, mContext) {

    private var binding: B? = null

    /**
     * Keeps the constructor context; getContext is open so subclasses can return their own.
     */
    private val context2 = mContext
    open fun getContext(): Context = context2


    open fun getTemplateName(): String = ""

    companion object {
        // 最大宽度
        fun getMaxWidth(context: Context): Int {
            // Only small and large devices get a fixed cap. Otherwise the cap is the screen width
            // itself, so the minimum taken in calcImageWidth is just the screen width.
            return when {
                App.utils.getDeviceLevel() == "small" -> {
                    context.resources.getDimensionPixelOffset(R.dimen.s640)
                }

                App.utils.getDeviceLevel() == "large" -> {
                    context.resources.getDimensionPixelOffset(R.dimen.s800)
                }

                else -> {
                    DisplayUtil.getScreenWidth()
                }
            }
        }

        /**
         * Returns the smaller of the grid width and two-thirds of the available height. Sample
         * pixels: screen 1080x2000, padding 60, subtraction 20, top and bottom 200 each. Then
         * height is 1520 and the grid is 960; 960/1520≈0.63 is not above 2/3, so the result is
         * 960. With a height of 1200 the ratio is 0.8, which exceeds 2/3, so the result is 800.
         */
        fun calcImageWidth(context: Context, top: Int, bottom: Int): Int {
            val subtraction = when {
                App.utils.getDeviceLevel() == "small" -> {
                    context.resources.getDimensionPixelOffset(R.dimen.s32)
                }

                App.utils.getDeviceLevel() == "large" -> {
                    context.resources.getDimensionPixelOffset(R.dimen.s64)
                }

                else -> {
                    // normal
                    context.resources.getDimensionPixelOffset(R.dimen.s8)
                }
            }
            // 宽度
            val maxWidth = getMaxWidth(context)
            val screenWidth = DisplayUtil.getScreenWidth()
            val width = screenWidth.coerceAtMost(maxWidth)
            val horizontalPadding = getHorizontalPadding(context)
            val height =
                DisplayUtil.getScreenHeight() - top - bottom - horizontalPadding - subtraction
            val gridSize = width - horizontalPadding * 2
            val gridRatio = 2.0f / 3
            //宽高比
            if (gridSize * 1f / height > gridRatio) {
                //宽度是高度*比率
                return (height * gridRatio).toInt()
            } else {
                return gridSize
            }
        }

        fun getHorizontalPadding(context: Context): Int {
            return when {
                App.utils.getDeviceLevel() == "small" -> {
                    context.resources.getDimensionPixelOffset(R.dimen.s32)
                }

                App.utils.getDeviceLevel() == "large" -> {
                    context.resources.getDimensionPixelOffset(R.dimen.s40)

                }

                else -> {
                    context.resources.getDimensionPixelOffset(R.dimen.s24)
                }
            }
        }

    }

    /**
     * The bitmap takes the view's last measured size, so the view must be measured first; a zero
     * width or height makes createBitmap throw. RGB_565 keeps no alpha channel.
     */
    private fun captureView(view: View): Bitmap {
        val w = view.measuredWidth
        val h = view.measuredHeight
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }


    /**
     * Delegates to bindView. An override of bind that skips super never stores the binding.
     */
    override fun bind(binding: B?, realData: TemplateInfo?, position: Int) = bindView(binding, realData, position)

    open fun bindView(binding: B?, realData: TemplateInfo?, position: Int) {
        this.binding = binding
    }

    abstract fun createPreviewView(): BaseTemplateView<*>


    /**
     * A cached file named from the template id and view type is passed to complete at once, and
     * 1200 is returned. Otherwise 1500 is returned right away, and complete runs later on the
     * activity's lifecycle scope after a one-second delay. That later call happens only when the
     * preview's context is a FragmentActivity.
     */
    open fun createShareFile(complete: (File) -> Unit): Long {
        val cacheDir = ShareHelper.sharer.getCachedDir()
        val file = File(cacheDir, data.templateId + "_${viewType}.jpg")
        val isExist = file.exists()
        if (isExist) {
            complete(file)
            return 1200L
        }
        // hide video view
        val previewView = createPreviewView()
        previewView.findViewById<View>(R.id.video_view)?.visibility = View.GONE

        // Width of the share image
        val width = previewView.resources.getDimensionPixelOffset(R.dimen.s360).coerceAtLeast(750)
        val widthSpecWrapContent: Int =
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec: Int =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        previewView.measure(widthSpecWrapContent, heightSpec)
        previewView.layout(
            0,
            0,
            previewView.measuredWidth,
            previewView.measuredHeight
        )
        previewView.prepareForShare()
        previewView.bindData(data)
        // The view is measured and laid out again after binding, because bound data can change the
        // content height, which the unspecified height spec lets grow.
        previewView.measure(widthSpecWrapContent, heightSpec)
        previewView.layout(
            0,
            0,
            previewView.measuredWidth,
            previewView.measuredHeight
        )
        val ac = previewView.context
        if (ac is FragmentActivity) {
            ac.lifecycleScope.launch {
                delay(1000L)
                val f = withContext(Dispatchers.Default){
                    val bitmap = captureView(previewView)
                    ShareHelper.sharer.saveBitmapToFile(bitmap, file)
                }
                complete(f)
            }
        }
        return 1500L
    }

    fun applyPadding(
        context: Context,
        contentBg: View,
        contentView: View,
        realData: TemplateInfo,
    ) {
        val imageWidth = if (realData.totalSteps == 0) {
            calcImageWidth(context, realData.currentStep, realData.pageIndex)
        } else {
            realData.totalSteps
        }
        contentBg.setMargins(
            0,
            realData.currentStep,
            0,
            realData.pageIndex
        )
        contentView.setLayoutSize(imageWidth)
    }

    override fun onCreate() {
        val host = getContext()
        // The root is removed only when the context is a SkinHost. Before the first bind, the root
        // passed is null.
        if (host is SkinHost) {
            host.removeSkinView(binding?.root)
        }
    }
}
