/*
 * Wraps a color panel list, an action tray with a menu icon and two shape images in a shadowed
 * frame, and lays them out for the panel's placement. On construction the binding is inflated into
 * this frame, then the children are styled from the theme and the screen orientation. Callers then
 * call setPanelOrientation, which sets the frame's size, margins and padding. For side placements
 * it also rotates the tray and the avatar shape by 90 degrees and shifts them to make up for
 * rotation about their centers. A click on the menu icon is passed to onMenuClick when that is not
 * null.
 */
package app.animation2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.beltavo.BeltaVoInitHelper
import app.beltavo.BeltaVoLayoutHelper
import app.beltavo.ThemeColors
import com.minovex.App
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.color.color_panel.PanelOrientation
import com.minovex.bussiness.common.ui.ShadowFrameLayout
import app.binding.PadPanelBinding
import com.google.android.material.shape.ShapeAppearanceModel
import dimens.floatToPx
import dimens.toPx
import dimens.toPxFloat
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setMargins
import happy.paint.number.color.draw.puzzle.R
import app.orientation.OrientationManager

/**
 * onMenuClick may be null, in which case clicking the icon does nothing.
 */
class PanelMenuLayout(context: Context, private var onMenuClick: (() -> Unit)?) :
    ShadowFrameLayout(context) {
    /**
     * The first access inflates the layout with this frame as parent. That first access happens in
     * applyStyle during init, so the children exist before any other method runs.
     */
    val mBinding: PadPanelBinding by lazy {
        PadPanelBinding.inflateLayout(LayoutInflater.from(context), this, true)
    }

    /**
     * Multiplies DefaultSize to give the panel's thickness in setPanelOrientation.
     */
    private val mScale by lazy {
        BeltaVoInitHelper.getDensityScale(resources)
    }

    /**
     * Extra tray width and list padding that make room for the menu icon when it is shown.
     */
    private val ivMenuWidth by lazy {
        36.toPx
    }

    /**
     * Base width of the action tray, used when the menu icon is hidden.
     */
    private val trayWidth by lazy {
        12.toPx
    }

    /**
     * applyStyle must run first, because it is what inflates the binding.
     */
    init {
        applyStyle()
        applyShadow(3, resources.getDimension(R.dimen.s12))
    }

    companion object {
        /**
         * Created lazily and reused by every instance as the unscaled panel thickness.
         */
        val DefaultSize by lazy { 64.toPx }

        /** The bar's height at the bottom before the density scale. */
        fun getBottomSize(): Int = DefaultSize
    }

    /**
     * Icon visibility here follows orientation only; setPanelOrientation sets it again for each
     * placement.
     */
    private fun applyStyle() {
        if (OrientationManager.isPortrait()) {
            mBinding.iconImage.visibility = View.GONE
        } else {
            mBinding.iconImage.visibility = View.VISIBLE
        }
        mBinding.iconImage.setClickWithTrigger {
            onMenuClick?.invoke()
        }
        // For any theme that is not the default, both shape images are tinted with the alternate
        // palette background.
        if (!ThemeColors.isDefaultTheme()) {
            mBinding.shapeImage.setColorFilter(ThemeColors.getPaletteBackgroundAlt())
            mBinding.avatarShape.setColorFilter(ThemeColors.getPaletteBackgroundAlt())
        }
        if (!ThemeColors.isDefaultTheme()) {
            mBinding.panelRecycler.background = GradientDrawable().apply {
                setColor(ThemeColors.getPaletteBackgroundAlt())
                cornerRadius = 12f.floatToPx
            }
            mBinding.iconImage.background = GradientDrawable().apply {
                setShape(GradientDrawable.RECTANGLE)
                val radius = 12f.floatToPx
                setColor(ThemeColors.getPaletteBackgroundAlt())
                // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the right corners are rounded.
                cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
                setColor(ThemeColors.getPaletteBackgroundAlt())
            }
        }
        // In the dark theme the icon is tinted white, and this runs after the background setup.
        if (ThemeColors.isDarkTheme()) {
            mBinding.iconImage.setColorFilter(Color.WHITE)
        }
    }

    /**
     * Exposes the recycler, typed as PanelView.
     */
    val panelView: PanelView
        get() = mBinding.panelRecycler

    fun setPanelOrientation(orientation: PanelOrientation) {
        when (orientation) {
            PanelOrientation.LEFT, PanelOrientation.RIGHT -> {
                // Example: if DefaultSize were 168 and mScale were 1.5, the panel would be 252
                // wide.
                val size = (DefaultSize * mScale).toInt()
                this.setLayoutSize(size, 0)
                // -1 is the value of MATCH_PARENT, so the list fills the frame's height.
                mBinding.panelRecycler.setLayoutSize(size, -1)
                val top = 16.toPx
                val start = 12.toPx
                val end = 16.toPx
                // The bottom margin is doubled when BeltaVoLayoutHelper reports a layout variant.
                val bottom = if (BeltaVoLayoutHelper.hasLayoutVariant()) 16.toPx else 8.toPx
                // LEFT puts the 12 margin on the left and RIGHT swaps the two, so the narrower
                // margin is on the panel's own side.
                if (orientation == PanelOrientation.LEFT) {
                    setMargins(
                        marginLeft = start,
                        marginTop = top,
                        marginRight = end,
                        marginBottom = bottom
                    )
                } else {
                    setMargins(
                        marginLeft = end,
                        marginTop = top,
                        marginRight = start,
                        marginBottom = bottom
                    )
                }
                val verticalPadding = 16.toPx
                // The extra ivMenuWidth at the bottom keeps the last items clear of the tray that
                // sits at the bottom.
                mBinding.panelRecycler.setPadding(
                    0, verticalPadding, 0, verticalPadding + ivMenuWidth
                )
                val actionLayoutParams =
                    mBinding.actionsLayout.layoutParams as FrameLayout.LayoutParams
                actionLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                mBinding.iconImage.visibility = View.VISIBLE
                //垂直
                mBinding.actionsLayout.rotation = 90f
                // The tray is widened before rotation so that, once it is turned, it runs
                // vertically along the bottom.
                actionLayoutParams.width = trayWidth + ivMenuWidth
                // Rotation turns about the center, so the visual bottom would sit (width -
                // height)/2 below the layout bottom. Example: height 40 and width 48 give a
                // translationY of -4, which lifts the visual edge back onto the frame's bottom.
                mBinding.actionsLayout.translationY =
                    (actionLayoutParams.height - actionLayoutParams.width) / 2f
                mBinding.actionsLayout.layoutParams = actionLayoutParams

                val shapelayoutParams =
                    mBinding.avatarShape.layoutParams as FrameLayout.LayoutParams
                shapelayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                mBinding.avatarShape.rotation = 90f
                // This mirrors the tray's shift with the opposite sign, so the rotated shape's
                // visual top lines up with the frame's top.
                mBinding.avatarShape.translationY =
                    -(shapelayoutParams.height - shapelayoutParams.width) / 2f
                mBinding.avatarShape.layoutParams = shapelayoutParams
            }
            // For the bottom bar, the frame's height is the scaled size and 0 is passed for its
            // width.
            PanelOrientation.DEFAULT, PanelOrientation.BOTTOM, PanelOrientation.UNKNOWN -> {
                val size = (DefaultSize * mScale).toInt()
                this.setLayoutSize(0, size)
                mBinding.panelRecycler.setLayoutSize(-1, size)

                val top = 8.toPx
                // The side margin is 16 in portrait. In landscape it is 180 when the size name is
                // "large" and 120 otherwise. The end margin copies it, and the bottom margin
                // copies the top.
                val start = if (OrientationManager.isPortrait()) {
                    16.toPx
                } else {
                    if (App.utils.getSizeName() == "large") {
                        180.toPx
                    } else {
                        120.toPx
                    }
                }
                val end = start
                val bottom = top
                setMargins(marginLeft = start, marginTop = top, marginRight = end, marginBottom = bottom)
                val actionLayoutParams =
                    mBinding.actionsLayout.layoutParams as FrameLayout.LayoutParams
                actionLayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.END

                val shapelayoutParams =
                    mBinding.avatarShape.layoutParams as FrameLayout.LayoutParams
                shapelayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.START

                val horizontalPadding = 16.toPx
                val extraWidth: Int
                val radius: Float
                // In portrait the tray is only trayWidth, the icon is hidden, the shape gets 12
                // corners and the right padding is 16. In landscape the tray and the padding both
                // grow by ivMenuWidth, and the corners become square.
                if (OrientationManager.isPortrait()) {
                    actionLayoutParams.width = trayWidth
                    mBinding.iconImage.visibility = View.GONE
                    radius = 12.toPxFloat
                    extraWidth = horizontalPadding
                } else {
                    actionLayoutParams.width = trayWidth + ivMenuWidth
                    mBinding.iconImage.visibility = View.VISIBLE
                    radius = 0f
                    extraWidth = horizontalPadding + ivMenuWidth
                }
                mBinding.panelRecycler.setPadding(
                    horizontalPadding, 0, extraWidth, 0
                )
                // This clears any rotation and shift left by an earlier LEFT or RIGHT call, so
                // switching back to the bottom renders correctly.
                mBinding.actionsLayout.rotation = 0f
                mBinding.actionsLayout.translationY = 0f
                mBinding.avatarShape.rotation = 0f
                mBinding.avatarShape.translationY = 0f

                mBinding.avatarShape.layoutParams = shapelayoutParams
                mBinding.actionsLayout.layoutParams = actionLayoutParams
                // Corner family 0 is rounded, so only the right corners take the radius.
                val shapeNew = ShapeAppearanceModel.Builder().setTopRightCorner(0, radius)
                    .setBottomRightCorner(0, radius).build()
                mBinding.shapeImage.shapeAppearanceModel = shapeNew
            }
        }
    }
}
