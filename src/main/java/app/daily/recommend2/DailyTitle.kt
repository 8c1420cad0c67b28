/*
 * Binds a plain title row for the daily list, setting its text and, on any device level other than
 * "phone", a start margin chosen by that level.
 */
package app.daily.recommend2

import android.content.Context

import app.binding.TitleBarBinding2
import app.extensions.setStartMargin
import app.res.DimenIds
import app.res.LayoutRes
import app.ui2.ListItem

import com.minovex.App

class DailyTitle(data: String, context: Context) :
    ListItem<String, TitleBarBinding2>(data, 6, context) {

    override fun getLayoutId(): Int {
        return LayoutRes.item_daily_title
    }

    /**
     * Lazy, so resources are read once, and only when bind needs a non-phone indent; unrecognized
     * levels get the s6 offset.
     */
    private val margin by lazy {
        when (App.deviceLevel) {
            "small" -> context.resources.getDimensionPixelOffset(DimenIds.s12)
            "large" -> context.resources.getDimensionPixelOffset(DimenIds.s16)
            else -> context.resources.getDimensionPixelOffset(DimenIds.s6)
        }
    }

    override fun bind(binding: TitleBarBinding2?, realData: String?, position: Int) {
        if (App.deviceLevel != "phone") {
            binding?.titleView?.setStartMargin(margin)
        }
        binding?.titleView?.text = realData
    }
}
