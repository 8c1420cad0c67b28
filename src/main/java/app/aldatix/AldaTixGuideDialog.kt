/*
 * Fetches a promotional guide over the network, prepares its image and shows it once as a queued,
 * non-cancelable dialog whose content tap opens a detail screen. `load` fetches the guide, checks
 * a per-content preference flag and, on a background thread, downloads a resized image. It stores
 * the image and content in companion fields, then calls `show`, which enqueues the dialog with
 * `DialogManager` only when privacy is accepted and an image exists. When the dialog is built it
 * marks the content as shown, sizes its views by device tier and orientation, and clears the image
 * and content caches. Dismissal runs an exit animation before the real dismiss.
 */
package app.aldatix

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.NetService
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import app.orientation.OrientationManager
import app.extensions.attachTouchEvent
import app.extensions.attachTouchEventForced
import app.extensions.send
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.util2.toPx
import app.binding.AbstractDialogBinding
import app.dialog.BaseDialog
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import skin.SkinManager
import skin2.SkinHelper
import app.image.ImageLoader
import app.gallery.ImageUrlHelper
import app.storage.PrefsStore
import app.event.BaseEvent
import app.event.BtnClick
import app.event.DlgShowEvent
import app.callbacks.CallbackRegistry
import aldatix.detail.AldaTixDetailFragment
import privacy.PrivacyDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AldaTixGuideDialog(private val mActivity: FragmentActivity, private val logoDrawable: Drawable?, private val content : AldaTixContent?) : BaseDialog<AbstractDialogBinding>(mActivity) {

    /**
     * Shared state between `load`, `show` and `initViews`; a non-null `cachedDrawable` is the only
     * signal that a guide is ready to display.
     */
    companion object {
        private var cachedDrawable: Drawable? = null
        private var cachedContent: AldaTixContent? = null
        private var gradientColors: Array<String?>? = null

        /**
         * Each early exit and failure sends its own action event, so the events can trace where a
         * load stopped.
         */
        fun load(activity: FragmentActivity) {
            if (!AldaTixHelper.isAldaTixEnabled()) return
            sendActionEvent("start")
            activity.lifecycleScope.launch {
                try {
                    val result = NetService.service.getAldaTixGuide()
                    val data = result?.data
                    if (result == null || data == null) {
                        sendActionEvent("data_empty")
                        return@launch
                    }
                    val url = data.popupImage
                    if (url.isNullOrEmpty()) {
                        sendActionEvent("url_empty")
                        return@launch
                    }
                    // The gradient is stored before the image step and is never cleared by the
                    // dialog, so it stays set for AldaTixDetailFragment.launch even after the
                    // other caches are reset.
                    gradientColors = arrayOf(data.backgroundColorFrom, data.backgroundColorTo)
                    val drawable = withContext(Dispatchers.IO) {
                        // The key must match the one written by `markShown`, or the once-only
                        // check never finds the flag.
                        val showOnceId = String.format("zen_life_%s", data.id)
                        // set once the dialog has been shown for this content
                        val needShowOnce = PrefsStore.getBoolean(showOnceId, false)
                        // The width is fixed at 720 and the height keeps a 328:410 ratio: 720 *
                        // 410 / 328f = 900.0, so the image is requested at 720x900.
                        val resizeUrl = ImageUrlHelper.resizeUrl(url, 720, (720 * 410 / 328f).toInt())
                        // On an already-shown id this returns null. `show` then exits on the null
                        // drawable, so the guide is not displayed again.
                        if (needShowOnce) {
                            sendActionEvent("active_entered")
                            null
                        } else {
                            // `submit().get()` blocks until Glide finishes, which is why this runs
                            // on `Dispatchers.IO`. A failed load makes `get()` throw, so
                            // "pic_load_error" is followed by "data_load_error" from the catch
                            // block.
                            ImageLoader.loadDrawable(activity, resizeUrl).listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                    sendActionEvent("pic_load_error")
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    sendActionEvent("pic_load_success")
                                    return false
                                }
                            }).submit().get()
                        }
                    }
                    // `cachedContent` is set even when the drawable is null, but it is only read
                    // through a dialog built after `show` passes its drawable check.
                    cachedDrawable = drawable
                    cachedContent = data
                    show(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                    sendActionEvent("data_load_error")
                }
            }
        }

        /**
         * Can be called on its own to retry display from the caches. Nothing is enqueued until
         * privacy is accepted and an image has loaded.
         */
        fun show(activity: FragmentActivity) {
            if (!PrivacyDialog.isAccepted()) return
            if (cachedDrawable == null) return
            DialogManager.enqueue(DialogEvent(DialogLevel.Medium, 1) { closeCallback ->
                showGuide(activity, closeCallback)
            })
        }

        /**
         * Reads the caches when the queue runs this event, not when it was enqueued. The queue's
         * close callback is tied to this dialog's dismissal.
         */
        private fun showGuide(activity: FragmentActivity, onDismiss: () -> Unit) {
            val dialog = AldaTixGuideDialog(activity, cachedDrawable, cachedContent)
            dialog.setOnDismiss(onDismiss)
            dialog.showDialog()
        }

        /**
         * A null id writes nothing, so content without an id can be shown again on a later load.
         */
        fun markShown(id: String?) {
            if (id == null) return
            val showOnceId = String.format("zen_life_%s", id)
            PrefsStore.putBoolean(showOnceId, true)
        }

        private fun sendActionEvent(actName: String?) {
            BaseEvent.Builder("aldatix_dlg_ac").setParams(Bundle().apply { putString("actName", actName) }).build().send()
        }
    }

    override fun getLayoutId2(): Int = LayoutRes.dialog_aldatix_guide

    override fun initViews() {
        if (!hasBinding()) return
        // Back presses and outside taps do not close the dialog; only the close icon or a content
        // tap dismiss it.
        setCancelable(false)
        // Marking happens when the dialog is built, not when it is clicked, so merely seeing the
        // guide stops it from loading again.
        markShown(content?.id)

        applySizeStyle()
        mBinding.dialogImage.setImageDrawable(logoDrawable)
        mBinding.closeImage.attachTouchEvent()
        mBinding.closeImage.setClickWithTrigger {
            dismiss()
            BtnClick().setSource("aldatix_dlg").setPicId(content?.id).setBtnName("aldatix_dlg_cancel_btn").send()
        }
        mBinding.contentRoot.attachTouchEventForced()
        // A content tap dismisses, reports the click, dispatches to `CallbackRegistry` and then
        // opens the detail fragment with the gradient stored during `load`.
        mBinding.contentRoot.setClickWithTrigger {
            dismiss()
            BtnClick().setSource("aldatix_dlg").setPicId(content?.id).setBtnName("aldatix_dlg_btn").send()
            CallbackRegistry.dispatch(18766, content?.id, false)
            AldaTixDetailFragment.launch(mActivity, content?.id, "aldatix_dlg_click", gradientColors)
        }
        mBinding.btnOpen.setRoundedBackground(AldaTixHelper.parseColorOrDefault(content?.themeColor))

        animateIn(mBinding.root, mBinding.contentRoot)

        DlgShowEvent().setDlgName("aldatix_dlg").setDlgId(content?.id).setSource("library_scr").setTiming("auto").send()
        // The caches are cleared only after the constructor has copied them, so this dialog keeps
        // its own image and content. A later `show` does nothing until `load` runs again.
        cachedDrawable = null
        cachedContent = null
    }

    /**
     * Portrait and landscape use different margins, so the sizing is reapplied whenever the
     * orientation changes.
     */
    override fun onOrientationChanged(newOrientation: Int) {
        super.onOrientationChanged(newOrientation)
        applySizeStyle()
    }

    private fun applySizeStyle() {
        val mMaxScreenSize = DisplayUtil.getScreenWidth()
        val drawable = SkinManager.getInstance().getDrawable2(DrawableIds.aldatix_logo_sdw)

        val paddingLeft: Int
        val backgroundRes: Int
        val textSize: Float
        val drawableSize: Int
        val tagHeight: Int

        val screenSize = App.deviceLevel
        // Three tiers come from `App.deviceLevel`. Any value other than "small" or "large" keeps
        // the layout's own close-icon size and margins and only sets the tag values.
        if (screenSize == "small") {
            val closeImageSize = 56.toPx()
            mBinding.closeImage.setLayoutSize(closeImageSize, closeImageSize)
            mBinding.closeImage.setTopMargin(48.toPx())
            mBinding.btnOpen.setBottomMargin(32.toPx())

            backgroundRes = DrawableIds.aldatix_dialog_m
            // equal side margins for the content
            paddingLeft = (mMaxScreenSize - (DisplayUtil.getMaxScreenSize() - 320.toPx())).let { (it / 2) }
            mBinding.contentRoot.setStartEndMargin(paddingLeft)

            mBinding.tagText.setLayoutSize(height = 38.toPx())
            drawableSize = 26.toPx()
            mBinding.tagText.setPadding(32.toPx(), 0, 24.toPx() ,10.toPx())
            tagHeight = 38.toPx()
            textSize = 20f

            if (OrientationManager.isPortrait()) {
                mBinding.contentRoot.setTopMargin(48.toPx())
                mBinding.closeImage.setBottomMargin(48.toPx())
            } else {
                mBinding.contentRoot.setTopMargin(72.toPx())
                mBinding.closeImage.setBottomMargin(72.toPx())
            }

        } else if (screenSize == "large") {
            val closeImageSize = 64.toPx()
            mBinding.closeImage.setLayoutSize(closeImageSize, closeImageSize)
            // The close icon's top margin equals its own 64dp size.
            mBinding.closeImage.setTopMargin(closeImageSize)
            mBinding.btnOpen.setBottomMargin(40.toPx())

            backgroundRes = DrawableIds.aldatix_dialog_l
            paddingLeft = (mMaxScreenSize - (DisplayUtil.getMaxScreenSize() - 480.toPx())).let { (it / 2) }
            mBinding.contentRoot.setStartEndMargin(paddingLeft)

            mBinding.tagText.setLayoutSize(height = 42.toPx())
            drawableSize = 28.toPx()
            mBinding.tagText.setPadding(32.toPx(), 0, 24.toPx() ,9.toPx())
            tagHeight = 42.toPx()
            textSize = 22f

            if (OrientationManager.isPortrait()) {
                mBinding.contentRoot.setTopMargin(64.toPx())
                mBinding.closeImage.setBottomMargin(64.toPx())
            } else {
                mBinding.contentRoot.setTopMargin(88.toPx())
                mBinding.closeImage.setBottomMargin(88.toPx())
            }
        } else {
            backgroundRes = DrawableIds.aldatix_dialog_s
            drawableSize = 24.toPx()
            mBinding.tagText.setPadding(32.toPx(), 0, 24.toPx() ,9.toPx())
            tagHeight = 36.toPx()
            textSize = 18f
        }

        // These steps run for every tier and use the values each branch assigned above.
        mBinding.btnOpen.applyLayoutSize()
        mBinding.tagText.setLayoutSize(height = tagHeight)
        mBinding.tagText.setTextSizeSp(textSize)
        mBinding.tagText.setBackgroundResource(backgroundRes)
        mBinding.tagText.setRadiusValue(mActivity.resources.getDimension(DimenIds.s24))
        // `setCompoundDrawables` draws with the drawable's existing bounds, so they are set first
        // or the icon would not size as intended.
        drawable.setBounds(0, 0, drawableSize, drawableSize)
        mBinding.tagText.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Without a binding there is nothing to animate, so the dialog closes at once. Otherwise the
     * real dismiss waits for the exit animation to finish.
     */
    override fun dismiss() {
        if (!hasBinding()) return super.dismiss()
        animateOut(mBinding.root, mBinding.contentRoot) { onDismissAnimationEnd() }
    }

    /**
     * The image view's drawable is cleared before the dialog closes, so the view no longer holds
     * the downloaded image.
     */
    private fun onDismissAnimationEnd() {
        mBinding.dialogImage.setImageDrawable(null)
        super.dismiss()
    }
}
