package aldatix.detail

import android.content.Context
import app.binding.DialogActionsBinding
import app.res.LayoutRes
import app.ui2.ListItem
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import happy.paint.number.color.draw.puzzle.R

/**
 * The head row of a zen life detail list: its title, the quote and who said it, the time spent
 * and the colors painted (the detail's view model fills these in).
 */
class ZenLifeDetailHeader(data: AldaTixContent?, context: Context) :
    ListItem<AldaTixContent?, DialogActionsBinding>(data, 1, context) {

    override fun getLayoutId(): Int = LayoutRes.layout_zen_life_detail_header

    // The binding names the layout's views by its own fields: countText is tvTitle, hintText
    // tvDesc, titleText tvAuthor, footerText tvTime (secondaryButton its label) and messageText
    // tvColorCount (primaryButton its label).
    override fun bind(binding: DialogActionsBinding?, data: AldaTixContent?, position: Int) {
        binding ?: return
        binding.countText.text = data?.title
        binding.hintText.text = data?.quote
        binding.titleText.text = data?.quotedBy
        binding.footerText.text = data?.colorTime
        binding.messageText.text = data?.colorCount
        binding.secondaryButton.setText(R.string.zen_life_detail_time)
        binding.primaryButton.setText(R.string.zen_life_detail_colors)
    }
}
