/*
 * Binds an achievement section title string into a LineTitleBinding row, giving the row start and
 * end margins of AchievementFragment.iconSize and capping the title's width.
 */
package app.achievement

import android.content.Context
import app.binding.LineTitleBinding
import app.extensions.setStartEndMargin
import app.res.DimenIds
import app.res.LayoutRes
import app.ui2.ListItem
import com.minovex.base.baseutils.DisplayUtil

class AchievementTitleAdapter(data: String, context: Context) : ListItem<String, LineTitleBinding>(data, context) {

    companion object {
        private var maxWidth = 0
    }

    override fun getLayoutId() = LayoutRes.item_achievement_title

    override fun bind(binding: LineTitleBinding?, realData: String?, position: Int) {
        if (binding == null) return
        // maxWidth lives in the companion, so it is computed on the first bind only and shared by
        // every instance after that. It is the screen width minus two s16 and two s56 dimensions.
        // For example, a 1080 px screen with s16 = 48 and s56 = 168 gives 1080 - 96 - 336 = 648.
        if (maxWidth == 0) {
            maxWidth = DisplayUtil.getScreenWidth() - binding.root.context.resources.getDimensionPixelSize(DimenIds.s16) * 2 -
                    binding.root.context.resources.getDimensionPixelSize(DimenIds.s56) * 2
        }
        binding.root.setStartEndMargin(AchievementFragment.iconSize)
        binding.tvTitle.maxWidth = maxWidth
        binding.tvTitle.text = realData
    }

}
