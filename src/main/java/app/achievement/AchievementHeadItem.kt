/*
 * Binds the head card of an achievement list: the medal image (grayscale when not received), the
 * name, the description formatted with the count, and an optional divider. It also shows either a
 * title holding sizeText or, in week mode, a row of segments coloured by the number parsed from
 * sizeText. When the badge is received, a dotted reach date fills both labelText and captionText.
 * The binding from the last bind call is kept so callers can reach its views. The showLine flag
 * set through setShowLine takes effect only on the next bind.
 */
package app.achievement

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.view.children
import app.binding.ContentPanelBinding
import app.extensions.setClickWithTrigger
import app.res.ColorResources
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import app.toast.ColorToast
import app.ui2.ListItem
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import skin2.SkinHelper
import jp.wasabeef.glide.transformations.GrayscaleTransformation

class AchievementHeadItem(
    private val entity: AchSubDetailEntity,
    private val sizeText: String,
    context: Context,
    private var showLine: Boolean = true,
    private val isWeek: Boolean = false
) : ListItem<AchSubDetailEntity, ContentPanelBinding>(entity, 2, context) {

    /**
     * Null until bind first runs with a non-null binding; after that it holds the most recent
     * binding.
     */
    private var itemBinding: ContentPanelBinding? = null

    fun getItemBinding() = itemBinding

    /**
     * Only stores the flag; the divider visibility changes when bind runs again.
     */
    fun setShowLine(showLine: Boolean) {
        this.showLine = showLine
    }

    override fun bind(binding: ContentPanelBinding?, realData: AchSubDetailEntity?, position: Int) {
        binding ?: return
        // The binding is cached before the realData check, so a null realData still updates
        // itemBinding but changes no views.
        this.itemBinding = binding
        realData?.run {
            Glide
                .with(binding.iconImage)
                .load(medal)
                .placeholder(DrawableIds.img_badge_placeholder)
                .apply {
                    // Badges not yet earned get an extra image transformation
                    if (!received) {
                        apply(RequestOptions.bitmapTransform(GrayscaleTransformation()))
                    }
                }
                .into(binding.iconImage)
            binding.iconImage.setClickWithTrigger {
                // Unlike the detail row, this toast depends only on received, not on reachTime.
                val res = if (received) {
                    StringIds.badge_obtained
                } else {
                    StringIds.badge_not_obtained
                }
                ColorToast.getInstance()
                    .show(context.getString(res))
            }
            if (showLine) {
                binding.bottomDivider.visibility = View.VISIBLE
            } else {
                binding.bottomDivider.visibility = View.GONE
            }
            binding.footerText.text = realData.name
            binding.hintText.text = realData.name
            // description is a format string filled with count. When it is null, subtitleText and
            // valueText keep whatever text they already had.
            realData.description?.let {
                binding.subtitleText.text = it.format(realData.count)
                binding.valueText.text = it.format(realData.count)
            }
            if (isWeek) {
                var count = 0
                // A sizeText that is not an integer leaves count at 0, which hides the whole
                // segment row below.
                try {
                    count = sizeText.toInt()
                } catch (e: Exception) {
                }
                binding.titleText.visibility = View.GONE
                if (count == 0) {
                    binding.contentRow.visibility = View.GONE
                } else {
                    binding.contentRow.visibility = View.VISIBLE
                }
                if (binding.contentRow.visibility == View.VISIBLE) {
                    // Example: sizeText "3" paints the first three children with text_03 and every
                    // later child with text_05. A negative count keeps the row visible but paints
                    // all children text_05.
                    binding.contentRow.children.forEachIndexed { index, view ->
                        if (index < count) {
                            view.setBackgroundColor(SkinHelper.getInstance().getSourceColor(ColorResources.text_03))
                        } else {
                            view.setBackgroundColor(SkinHelper.getInstance().getSourceColor(ColorResources.text_05))
                        }
                    }
                }
            } else {
                // Outside week mode the title shows sizeText, and it is hidden when sizeText is
                // null or empty.
                if (TextUtils.isEmpty(sizeText)) {
                    binding.titleText.visibility = View.GONE
                } else {
                    binding.titleText.visibility = View.VISIBLE
                    binding.titleText.text = sizeText
                }
            }
            val labelText = binding.labelText
            // The if-expression's value becomes labelText's visibility. When not received, the
            // caption and label are hidden but their earlier text is not cleared.
            labelText.visibility = if (received) {
                val time = reachTime?.toLong() ?: System.currentTimeMillis()
                val dateText = "\u00b7 " + DateFormatter.formatDate(labelText.context, time) + " \u00b7"
                binding.captionText.text = dateText
                binding.captionText.visibility = View.VISIBLE
                labelText.text = dateText
                View.VISIBLE
            } else {
                binding.captionText.visibility = View.GONE
                View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = LayoutRes.item_achievement_head
}
