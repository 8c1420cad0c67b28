/*
 * Shows a dialog that previews a finished multi-picture result, with sizes scaled by
 * App.deviceLevel. The share button renders an offscreen copy of the result to a PNG in the
 * sharer's cache directory and passes that file to the sharer; the cancel button fades the dialog
 * out and dismisses it. Show, share and close actions are logged with a tag derived from
 * finishActionPair. On devices that are not low-memory, a FinishBackground is bound to ivPicBg,
 * rebound on orientation change and cleared on dismiss.
 */
package app.altelin

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.binding.AbstractMultiShareBinding
import app.binding.SharePreviewBinding
import app.dialog.BaseDialog
import app.event.DailyShareActEvent
import app.extensions.animateAlphaObject
import app.extensions.attachTouchEvent
import app.extensions.clickWithTrigger
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.setConstraintMaxWidth
import app.extensions.setLayoutHeight
import app.extensions.setLayoutSize
import app.extensions.setTextSizeSp
import app.image3.ShareHelper
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import quadavan.FinishBackground
import gallery.GalleryEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import skin2.SkinHelper

class ShareMultiPicDialog(private val hostFragment: FragmentActivity, private val finishActionPair: Pair<String, List<GalleryEntity>?>)
    : BaseDialog<SharePreviewBinding>(hostFragment) {

    private var finishBackground: FinishBackground? = null

    /**
     * small uses s64, large uses s72 and any other level uses s56. The same value sets the height
     * of both buttons and the corner radius of the cancel button's background.
     */
    private val thumbSize: Int by lazy {
        when {
            App.deviceLevel == "small" -> hostFragment.resources.getDimensionPixelSize(DimenIds.s64)
            App.deviceLevel == "large" -> hostFragment.resources.getDimensionPixelSize(DimenIds.s72)
            else -> hostFragment.resources.getDimensionPixelSize(DimenIds.s56)
        }
    }

    private val cornerBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            // A radius of half the button height fully rounds both ends of the buttons sized in
            // applyLayoutSizes.
            cornerRadius = thumbSize / 2f
            setColor(ColorStateList.valueOf(Color.TRANSPARENT))
            setStroke(hostFragment.resources.getDimensionPixelOffset(DimenIds.s1), SkinHelper.instance.getSourceColor(
                ColorResources.text_02
            ))
        }
    }

    /**
     * Lazy, so the timestamp is fixed on first access. Later shares in the same dialog reuse that
     * one file once it has been written.
     */
    private val shareFile by lazy {
        File(ShareHelper.sharer.getCachedDir(), "${finishActionPair.first}_${System.currentTimeMillis()}.png")
    }

    private val finishActionTag: String
        get() {
            // "finish_action_today_new" maps to "finish_all_new", and a list of exactly 4 maps to
            // "finish_4". Anything else, including a null list, maps to "finish_8".
            return if (finishActionPair.first == "finish_action_today_new") {
                "finish_all_new"
            } else if (finishActionPair.second?.size == 4) {
                "finish_4"
            } else {
                "finish_8"
            }
        }
    private fun applyLayoutSizes() {
        val titleSize: Int
        val buttonWidth: Int
        val buttonPadding: Int
        val shareScrollViewMaxWidth: Int
        when {
            App.deviceLevel == "small" -> {
                titleSize = 26
                shareScrollViewMaxWidth = hostFragment.resources.getDimensionPixelOffset(DimenIds.s640)
                buttonPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s80)
                buttonWidth = hostFragment.resources.getDimensionPixelSize(DimenIds.s192)
            }
            App.deviceLevel == "large" -> {
                titleSize = 28
                shareScrollViewMaxWidth = hostFragment.resources.getDimensionPixelOffset(DimenIds.s800)
                buttonPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s92)
                buttonWidth = hostFragment.resources.getDimensionPixelSize(DimenIds.s208)
            }
            else -> {
                titleSize = 24
                shareScrollViewMaxWidth = DisplayUtil.getScreenWidth()
                buttonPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s32)
                buttonWidth = hostFragment.resources.getDimensionPixelSize(DimenIds.s176)
            }
        }
        mBinding.share.getTextView()?.let {
            it.setTextSizeSp(titleSize.toFloat())
        }
        mBinding.scrollView.setConstraintMaxWidth(shareScrollViewMaxWidth)
        // Both buttons span the scroll view's maximum width minus the padding on each side. For
        // the default level this is the screen width minus twice s32.
        mBinding.share.setLayoutSize(shareScrollViewMaxWidth - buttonPadding * 2, thumbSize)
        mBinding.cancelButton.setLayoutSize(shareScrollViewMaxWidth - buttonPadding * 2, thumbSize)
        mBinding.bottomMask.setLayoutHeight(height = buttonWidth)
    }

    private fun logEvent(actName: String) {
        val userAchAlbumTimeEntity =
            AchievementBehaviorManager.entities["TODAY_ACTIVE_TIME"] as UserAchBehaviorEntity?
        val actTime = userAchAlbumTimeEntity?.count ?: -1
        val isValid = mBinding.contentView.isInvalidTime(actTime)
        DailyShareActEvent()
            .setActName(actName)
            .setType(finishActionTag)
            .setTime(if (!isValid) actTime else -1).send()
    }

    private fun createShareFile(callback: (File) -> Unit) {
        // When the file already exists the callback runs at once. Otherwise it runs later on the
        // main thread, once rendering and saving finish.
        if (shareFile.exists()) {
            callback(shareFile)
        } else {
            // The coroutine is tied to the activity's lifecycle, so it is cancelled if the
            // activity is destroyed before the save completes.
            hostFragment.lifecycleScope.launch {
                val shareViewBinding = DataBindingUtil.inflate<AbstractMultiShareBinding>(
                    LayoutInflater.from(hostFragment), LayoutRes.view_multi_pic_share, null, false
                )
                val shareView = shareViewBinding.root
                shareViewBinding.shapeImage.setImageDrawable(mBinding.ivPicBg.drawable)

                // finishActionPair.second must be non-null here and in initViews, or !! throws.
                shareViewBinding.multiPicView.updateContent(finishActionPair.first, finishActionPair.second!!)

                // 最终的图片样式
                val width: Int = if (HomeActivity.isLowMemory) {
                    (DisplayUtil.getScreenWidth() * 0.7).toInt()
                } else {
                    shareView.resources.getDimensionPixelOffset(DimenIds.s360)
                }
                shareViewBinding.content.textView.setTextColor(SkinHelper.instance.getSourceColor(
                    ColorResources.text_02
                ))
                // Width is exact and height is unspecified, so the view takes the height of its
                // content. The layout call gives it bounds so that drawing produces output.
                shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)

                withContext(Dispatchers.Main) {
                    val file = withContext(Dispatchers.Default) {
                        // The save waits one second before drawing the view and writing the
                        // bitmap.
                        delay(1000)
                        ShareHelper.sharer.saveToFile(drawViewToBitmap(shareView), shareFile, true)
                    }
                    callback.invoke(file)
                }
            }
        }
    }

    private fun fadeIn() {
        mBinding.root.animateAlphaObject(0f, 1f, duration = 600, interpolator = createEaseOutSmoothInterpolator())
    }

    private fun drawViewToBitmap(view: View): Bitmap {
        // This relies on the view having been measured already. A zero measured width or height
        // makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    override fun getLayoutId2(): Int {
        return LayoutRes.dialog_multi_pic_share
    }

    override fun initViews() {
        // Low-end devices get no FinishBackground. finishBackground stays null there, so later uses
        // go through ?.
        if (!HomeActivity.isLowMemory) {
            finishBackground = FinishBackground()
            finishBackground!!.bind(mBinding.ivPicBg)
        }
        // The dialog cannot be cancelled from outside, so only the cancel button closes it.
        setCancelable(false)
        mBinding.contentView.updateContent(finishActionPair.first, finishActionPair.second!!)
        fadeIn()

        mBinding.cancelButton.background = cornerBackground
        mBinding.cancelButton.attachTouchEvent()
        mBinding.cancelButton.clickWithTrigger{
            logEvent("close")
            // The close event is logged first, and dismiss runs only after the 300 ms fade-out
            // ends.
            mBinding.root.animateAlphaObject(1f, 0f, duration = 300, interpolator = createEaseOutSmoothInterpolator()) { dismiss() }
        }
        mBinding.content.background = SkinHelper.instance.getDrawable(DrawableIds.shape_new_gradient_bg)

        applyLayoutSizes()
        // Posting defers this step until after layout, so root.height and share.y hold real
        // values.
        mBinding.share.post {
            val verticalPadding: Int
            val horizontalPadding: Int
            when {
                App.deviceLevel == "small" -> {
                    verticalPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s32)
                    horizontalPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s64)
                }
                App.deviceLevel == "large" -> {
                    verticalPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s40)
                    horizontalPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s72)
                }
                else -> {
                    verticalPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s32)
                    horizontalPadding = hostFragment.resources.getDimensionPixelSize(DimenIds.s24)
                }
            }
            // This padding keeps the scroll content able to scroll clear of the share button. For
            // example, a root height of 2000, share.y of 1800 and verticalPadding of 32 give 232.
            val bottomPadding = mBinding.root.height - mBinding.share.y + verticalPadding
            mBinding.scrollView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, bottomPadding.toInt())
        }
        mBinding.share.clickWithTrigger{
            logEvent("clk_share")
            createShareFile { file ->
                ShareHelper.sharer.share(hostFragment, file, "image/*", false)
            }
        }

        // Logged once each time initViews runs.
        logEvent("dlg_show")
    }

    override fun dismiss() {
        super.dismiss()
        // The background's images are cleared after the base dismiss. When no FinishBackground was
        // created, this does nothing.
        finishBackground?.clearImages()
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        // Orientation can change before the binding exists, so rebinding only happens once it
        // does.
        if (hasBinding()) {
            finishBackground?.bind(mBinding.ivPicBg, orientation = orientation)
        }
    }

}
