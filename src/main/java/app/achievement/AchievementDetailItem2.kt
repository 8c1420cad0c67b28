/*
 * Binds one achievement badge row. The medal image loads through Glide and turns grayscale when
 * the badge is not received. The text line shows either a dotted reach date or the supplied
 * sizeText, and tapping the row shows a toast saying whether the badge is obtained. All values
 * come from the entity passed to the constructor.
 */
package app.achievement

import android.content.Context
import app.binding.IconTextBinding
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

class AchievementDetailItem2(
    private val entity: AchSubDetailEntity,
    private val sizeText: String,
    context: Context
) : ListItem<AchSubDetailEntity, IconTextBinding>(entity, 1, context) {

    /**
     * Runs only when binding is non-null, and every value is read from the entity captured at
     * construction.
     */
    override fun bind(binding: IconTextBinding?, realData: AchSubDetailEntity?, position: Int) {
        binding?.run {
            Glide
                .with(iconView)
                .load(entity.medal)
                .placeholder(DrawableIds.img_badge_placeholder)
                .apply {
                    // Badges not yet earned get an extra image transformation
                    if (!entity.received) {
                        apply(RequestOptions.bitmapTransform(GrayscaleTransformation()))
                    }
                }
                .into(iconView)
            textView.run {
                if (entity.received) {
                    // A received badge with no reachTime shows the current date, because the null
                    // falls back to System.currentTimeMillis().
                    text =
                        "\u00b7 " + DateFormatter.formatDate(context, entity.reachTime?.toLong() ?: System.currentTimeMillis()) + " \u00b7"
                    setTextColor(
                        SkinHelper.getInstance().getSourceColor(ColorResources.text_01)
                    )
                } else {
                    text = sizeText
                    setTextColor(
                        SkinHelper.getInstance().getSourceColor(ColorResources.text_03)
                    )
                }
            }
            root.setClickWithTrigger {
                // Obtained-ness here comes from received, matching the row text, or from a set
                // reachTime.
                val res = if (entity.received || (entity.reachTime?.toLong() ?: 0L) > 0L) {
                    StringIds.badge_obtained
                } else {
                    StringIds.badge_not_obtained
                }
                ColorToast.getInstance()
                    .show(context.getString(res))
            }
        }
    }

    override fun getLayoutId(): Int = LayoutRes.item_achievement_detail
}
