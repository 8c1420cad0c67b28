/*
 * Binds a month-style heading row for the daily recommendation list. It picks the title layout,
 * indents the label by a device-level margin on devices other than "phone", and sets the row's top
 * margin by whether it is the first title.
 */
package app.daily.recommend2

import android.content.Context

import app.binding.MonthBinding
import app.extensions.setStartMargin
import app.extensions.setTopMargin
import app.res.DimenIds
import app.res.LayoutRes
import app.ui2.ListItem
import app.util2.intToPx

import com.minovex.App

class DailyRecommendTitle(data: String, context: Context, private val isFirstTitle: Boolean) :
    ListItem<String, MonthBinding>(data, 6, context) {

    override fun getLayoutId(): Int {
        return LayoutRes.item_daily_recommend_title
    }

    /**
     * Resolved on first use only. "phone" falls into the else branch, but that value is never read
     * there because bind skips the indent for phones.
     */
    private val margin by lazy {
        when (App.deviceLevel) {
            "small" -> context.resources.getDimensionPixelOffset(DimenIds.s12)
            "large" -> context.resources.getDimensionPixelOffset(DimenIds.s16)
            else -> context.resources.getDimensionPixelOffset(DimenIds.s6)
        }
    }

    override fun bind(binding: MonthBinding?, realData: String?, position: Int) {
        if (App.deviceLevel != "phone") {
            binding?.tvMonth?.setStartMargin(margin)
        }
        if (isFirstTitle) {
            binding?.rootLayout?.setTopMargin(0)
        } else {
            binding?.rootLayout?.setTopMargin(24.intToPx())
        }
        binding?.tvMonth?.text = realData
    }
}
