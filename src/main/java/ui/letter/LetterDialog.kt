/*
 * Shows a letter-styled dialog that offers an in-app purchase to remove ads, with the price in its
 * body text. initViews sets margins by device level, lays out for the current orientation, logs a
 * show event and wires the close and buy buttons; onOrientationChanged repeats the orientation
 * layout after the next layout pass. Layout runs in two stages: layoutForOrientation sets aspect
 * ratios and margins, then a one-shot LayoutAdjuster scales margins and text to the measured
 * background width. onEnd receives false only after a successful purchase; its other calls pass
 * true.
 */
package ui.letter

import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.binding.BaseNavIconBinding
import app.beltavo.ButtonEvent
import appcontext.AppContextHolder
import app.dialog.BaseDialog
import app.event.BtnClick
import app.event.DlgShowEvent
import app.extensions.send
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setConstraintMaxWidth
import app.extensions.setDimensionRatio
import app.extensions.setMargins
import app.extensions.setSizeFloat
import app.extensions.setTextSizeSp
import app.extensions.setTopBottomMargin
import app.extensions.showMessage
import app.log.Log
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import com.minovex.App
import purchase.PurchaseHelper

/**
 * 去广告内购的信件样式弹窗
 */
class LetterDialog(
    val context: FragmentActivity,
    private val source: String,
    private val onEnd: (Boolean) -> Unit
) : BaseDialog<BaseNavIconBinding>(context) {

    override fun onFragmentCreated() {
        onEnd.invoke(true)
        super.onFragmentCreated()
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        // Waits for the root's next layout so the new configuration has been measured; the
        // listener removes itself, so each orientation change triggers one relayout.
        if (hasBinding()) {
            mBinding.coRoot.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    v!!.removeOnLayoutChangeListener(this)
                    layoutForOrientation(orientation)
                }
            })
        }
    }

    /**
     * Scales the dialog content to the measured width of the view it listens to, relative to a
     * design width in pixels.
     */
    private class LayoutAdjuster(
        private val designWidth: Float,
        private val horizontalMargin: Int,
        private val verticalMargin: Int,
        private val owner: LetterDialog,
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            // Removing the listener first makes the adjustment run once per registration; without
            // it the listener would fire again on every later layout of the view.
            v!!.removeOnLayoutChangeListener(this)
            Log.error("adjustView", v.width)

            // Example: a design width of 912 px and a measured width of 1140 px give adjRate 1.25,
            // so a margin of 72 px becomes 90 and 16 sp text becomes 20 sp.
            val adjRate = v.width / designWidth
            val hMargin = (horizontalMargin * adjRate).toInt()
            val vMargin = (verticalMargin * adjRate).toInt()

            owner.mBinding.run {
                scrollView.setMargins(hMargin, vMargin, hMargin, 0)
                titleText.setConstraintMaxWidth(v.width)
                primaryText.setTextSizeSp(16 * adjRate)
                secondaryText.setTextSizeSp(16 * adjRate)
                // The title height and bottom margin start from dimension resources and scale by
                // the same rate.
                titleText.setSizeFloat(
                    height = owner.context.resources.getDimensionPixelSize(DimenIds.s48) * adjRate
                )
                titleText.setTextSizeSp(16 * adjRate)
                titleText.setBottomMargin(
                    (owner.context.resources.getDimensionPixelSize(DimenIds.s28) * adjRate).toInt()
                )
            }
        }
    }

    private fun layoutForOrientation(orientation: Int) {
        // Any orientation value other than landscape takes the portrait branch.
        val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        var adjRefWidth: Float
        var ivMarginH: Int
        var ivMarginV: Int
        if (landscape) {
            adjRefWidth = context.resources.getDimension(DimenIds.s340)
            mBinding.ivBg.setBackgroundResource(
                DrawableIds.pop_img_letter_bg_landscape
            )
            mBinding.ivBg.setDimensionRatio("340:466")
            mBinding.scrollView.setDimensionRatio("260:278")
            ivMarginH = context.resources.getDimensionPixelOffset(DimenIds.s28)
            ivMarginV = context.resources.getDimensionPixelOffset(DimenIds.s40)
        } else {
            adjRefWidth = context.resources.getDimension(DimenIds.s304)
            mBinding.ivBg.setDimensionRatio("304:466")
            mBinding.scrollView.setDimensionRatio("232:288")
            ivMarginH = context.resources.getDimensionPixelOffset(DimenIds.s24)
            ivMarginV = context.resources.getDimensionPixelOffset(DimenIds.s36)
        }

        // Registered on ivBg so the scaling uses the background's width after the ratio above has
        // been applied.
        mBinding.ivBg.addOnLayoutChangeListener(
            LayoutAdjuster(adjRefWidth, ivMarginV, ivMarginH, this)
        )

        // Only the small and large levels cap the root width, at 1.25 and 1.5 times the base
        // width, so 912 px becomes 1140 or 1368; other levels leave the max width unchanged.
        val deviceLevel = App.utils.getDeviceLevel()
        if (deviceLevel == "small") {
            if (landscape) {
                mBinding.coRoot.setConstraintMaxWidth(
                    (context.resources.getDimensionPixelOffset(DimenIds.s340) * 1.25).toInt()
                )
            } else {
                mBinding.coRoot.setConstraintMaxWidth(
                    (context.resources.getDimensionPixelOffset(DimenIds.s304) * 1.25).toInt()
                )
            }
        } else if (deviceLevel == "large") {
            if (landscape) {
                mBinding.coRoot.setConstraintMaxWidth(
                    (context.getResources().getDimensionPixelOffset(DimenIds.s340) * 1.5).toInt()
                )
            } else {
                mBinding.coRoot.setConstraintMaxWidth(
                    (context.getResources().getDimensionPixelOffset(DimenIds.s304) * 1.5).toInt()
                )
            }
        }
    }

    override fun getLayoutId2() = LayoutRes.dialog_ad_letter

    override fun initViews() {
        //按设备档位设置上下边距
        val deviceLevel = App.utils.getDeviceLevel()
        // Levels other than small and large keep the layout's own margins.
        if (deviceLevel == "small") {
            mBinding.coRoot.setTopBottomMargin(
                context.resources.getDimensionPixelSize(DimenIds.s80)
            )
        } else if (deviceLevel == "large") {
            mBinding.coRoot.setTopBottomMargin(
                context.resources.getDimensionPixelSize(DimenIds.s120)
            )
        }
        layoutForOrientation(
            context.resources.configuration.orientation
        )

        //弹窗展示打点
        DlgShowEvent().setSource(source)
            .setTiming("click")
            .setDlgId("void")
            .setDlgName("remove_ad_iap_letter_dlg")
            .send()
        setCancelableState(false)
        // Posted to the view's message queue so it runs after primaryText is set up, then copies
        // its pixel text size so both body texts match.
        mBinding.primaryText.post {
            mBinding.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBinding.primaryText.textSize)
        }
        mBinding.contentFrame.setClickWithTrigger {

        }
        // Closing dismisses first, then passes true to onEnd.
        mBinding.navIcon.setClickWithTrigger {
            dismiss()
            onEnd.invoke(true)
        }
        // Logs both click events, then initializes the purchase helper. Only a successful
        // initialization starts the purchase, and only a successful purchase dismisses the dialog
        // with onEnd(false). A failure at either step shows the failure hint and leaves the dialog
        // open.
        mBinding.titleText.setClickWithTrigger {
            ButtonEvent.SETTING_ALERT_AD_BTN.track()
            BtnClick().setBtnName("ad_remove_btn")
                .setPicId("void")
                .setSource("remove_ad_iap_letter_dlg")
                .send()
            //去除广告的内购
            PurchaseHelper.getInstance().initialize(AppContextHolder.instance) { isSuc: Boolean ->
                if (!isSuc) {
                    context.getString(StringIds.purchase_fail_hint).showMessage()
                    return@initialize
                }
                PurchaseHelper.getInstance().buy(
                    context, "zencolor.android.iap.remove.inter.banner.ads"
                ) { isSuc1: Boolean ->
                    if (isSuc1) {
                        context.getString(StringIds.purchase_success_hint).showMessage()
                        dismiss()
                        onEnd.invoke(false)
                    } else {
                        context.getString(StringIds.purchase_fail_hint).showMessage()
                    }
                }
            }
        }
        //填充内购价格内容
        val price = PurchaseHelper.getInstance().getRemoveAdPrice()
        // The price is fetched once here, so the text shows whatever price the helper holds when
        // the views are built.
        mBinding.primaryText.setText(
            context.getString(StringIds.libary_letter_content, price)
        )
    }
}
