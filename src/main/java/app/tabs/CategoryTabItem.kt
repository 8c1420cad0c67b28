/*
 * Shows one category tab in a list, with its text, an icon, a line and a background that follow a
 * selection flag. bind keeps the view binding and fills it with size values picked by screen size,
 * skin colors and selection-based style. updateSelection later changes the flag and updates the
 * views, fading the icon and line when animated is set, then calls its end callback. onRecycle
 * re-applies skin resources. Before the first bind there are no views, so setSelected2 and
 * updateSelection only store the flag, and bind applies it.
 */
package app.tabs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.View
import app.binding.TabCategoryBinding
import app.beltavo.ButtonEvent
import app.extensions.setClickWithTrigger
import app.extensions.setStartEndMargin
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StyleRes
import app.ui2.ListItem
import app.util2.lazyValue
import app.util2.toPx
import app.util2.toPxFloat
import com.minovex.App
import skin.SkinManager

class CategoryTabItem(
    data: String,
    val key: String,
    context: Context,
    private val clickCallBack: (index: Int, fromTopSmooth: Boolean?, fromButtonClick: Boolean?) -> Unit
) : ListItem<String, TabCategoryBinding>(data, context) {

    /**
     * Resolved once on first use: "small" uses s16, "large" uses s24 and any other screen size
     * uses s10.
     */
    private val sidePaddingPx by lazyValue {
        when (App.utils.screenSize) {
            "small" -> context.resources.getDimensionPixelOffset(DimenIds.s16)
            "large" -> context.resources.getDimensionPixelOffset(DimenIds.s24)
            else -> context.resources.getDimensionPixelOffset(DimenIds.s10)
        }
    }
    private val verticalPaddingPx by lazyValue { 4.toPx() }
    /**
     * Used with COMPLEX_UNIT_PX in bind; "large" gives 24 converted by toPxFloat, and an unknown
     * size falls back to 20.
     */
    private val textSizePx by lazyValue {
        when (App.utils.screenSize) {
            "small" -> 22.toPxFloat()
            "large" -> 24.toPxFloat()
            else -> 20.toPxFloat()
        }
    }
    private val marginPx by lazyValue { 8.toPx() }

    /**
     * Set in bind; later view updates check isInitialized, so calls made before the first bind
     * only change fields.
     */
    private lateinit var mBinding: TabCategoryBinding
    /**
     * Read by bind, onRecycle and updateSelection to pick text style, background and alpha.
     */
    private var selected = false
    /**
     * Chooses a fade in updateSelection; when false, alpha is set directly.
     */
    private var animated: Boolean = false
    override fun isRegistrable(): Boolean = true

    override fun getLayoutId(): Int = LayoutRes.tab_library

    /**
     * Re-reads skin colors and drawables so a recycled view matches the current skin; text style
     * and alpha are left as they are.
     */
    override fun onRecycle() {
        super.onRecycle()
        if (::mBinding.isInitialized) {
            mBinding.let {
                it.lineView.setColor(SkinManager.getInstance().getColor2(ColorResources.tab_category_line_color))
                it.tvName.setTextColor(SkinManager.getInstance()
                    .getColorStateList2(ColorResources.home_category_tab_text_color))
                it.ivIcon.background = SkinManager.getInstance()
                    .getDrawable2(DrawableIds.ic_category_selected)
                it.ivArrow.background =
                    SkinManager.getInstance()
                        .getDrawable2(
                            if (selected) DrawableIds
                                .shape_tab_select_bg else DrawableIds.shape_tab_un_select_bg
                        )
            }
        }
    }

    /**
     * Only stores the flag; unlike updateSelection, the views change on the next bind or recycle.
     */
    fun setSelected2(isSelected: Boolean) {
        selected = isSelected
    }

    /**
     * Applies the new selection to bound views and calls endBack when the change is done; with no
     * binding yet, it stores the flag and calls endBack at once.
     */
    fun updateSelection(select: Boolean, endBack: (() -> Unit)? = null) {
        this.selected = select

        if (::mBinding.isInitialized) {
            mBinding.let {
                it.tvName.setTextAppearance(
                    if (selected) {
                        StyleRes.font_select
                    } else {
                        StyleRes.font_my
                    }
                )
                it.lineView.setColor(
                    SkinManager.getInstance().getColor2(ColorResources.tab_category_line_color)
                )
                it.ivArrow.background =
                    SkinManager.getInstance()
                        .getDrawable2(
                            if (selected) DrawableIds
                                .shape_tab_select_bg else DrawableIds.shape_tab_un_select_bg
                        )
                it.root.isSelected = select

                if (animated) {
                    // Goes from 0 to 1 when selecting and from 1 to 0 when deselecting.
                    val valueAnimator =
                        ValueAnimator.ofFloat(
                            if (select) {
                                0f
                            } else {
                                1f
                            },
                            if (!select) {
                                0f
                            } else {
                                1f
                            }
                        )
                    // Deselection takes zero time, so the icon and line hide at once, while
                    // selection fades in over 50 ms.
                    valueAnimator.duration = if (select) 50L else 0L

                    valueAnimator.addUpdateListener { animator: ValueAnimator ->
                        mBinding.ivIcon.alpha = animator.animatedValue as Float
                        mBinding.lineView.alpha = animator.animatedValue as Float
                    }

                    valueAnimator.start()
                    // endBack runs from onAnimationEnd, after the fade has finished.
                    valueAnimator.addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                if (endBack != null) {
                                    endBack()
                                }
                            }
                        }
                    )
                } else {
                    // Without animation, the icon and line switch straight to fully shown or
                    // hidden.
                    it.ivIcon.alpha = if (select) 1f else 0f
                    it.lineView.alpha = if (select) 1f else 0f
                    if (endBack != null) {
                        endBack()
                    }
                }
            }
        } else {
            // No views yet: the stored selection waits for bind, and the callback still fires.
            endBack?.invoke()
        }
    }

    override fun bind(binding: TabCategoryBinding?, realData: String, position: Int) {
        binding?.let {
            // Kept so that updateSelection and onRecycle can change these views later.
            mBinding = it
            (it.root as View).setStartEndMargin(marginPx)
            // Alpha follows the stored flag, so a selection set before bind shows correctly.
            it.ivIcon.alpha = if (selected) 1f else 0f
            it.lineView.alpha = if (selected) 1f else 0f
            it.tvName.text = realData
            // Each click reports this item's position, with fromTopSmooth false and
            // fromButtonClick true.
            it.root.setClickWithTrigger { view ->
                ButtonEvent.LIB_BTN_TAB.track()
                clickCallBack(position, false, true)
            }

            // Padding and text size come from the screen-size values resolved above.
            it.tvName.setPadding(
                sidePaddingPx,
                verticalPaddingPx,
                sidePaddingPx,
                verticalPaddingPx
            )
            it.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            it.lineView.setColor(SkinManager.getInstance().getColor2(ColorResources.tab_category_line_color))
            it.tvName.setTextAppearance(
                if (selected) {
                    StyleRes.font_select
                } else {
                    StyleRes.font_my
                }
            )
            it.ivArrow.background =
                SkinManager.getInstance()
                    .getDrawable2(
                        if (selected) DrawableIds
                            .shape_tab_select_bg else DrawableIds.shape_tab_un_select_bg
                    )
            it.tvName.setTextColor(
                SkinManager.getInstance()
                    .getColorStateList2(ColorResources.home_category_tab_text_color)
            )
            it.ivIcon.background =
                SkinManager.getInstance()
                    .getDrawable2(DrawableIds.ic_category_selected)
        }
        // The root's selected state can drive selector resources, such as the text color state
        // list set above.
        mBinding.root.isSelected = selected
    }
}
