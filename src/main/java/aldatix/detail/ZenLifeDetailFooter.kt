package aldatix.detail

import android.content.Context
import androidx.core.view.isVisible
import app.binding.AldaTixTextBinding
import app.res.LayoutRes
import app.ui2.ListItem
import com.minovex.bussiness.aldatix.bean.AldaTixContent

/**
 * The last row of a zen life detail list: once every picture is done, the day it was completed
 * under the zen life mark.
 */
class ZenLifeDetailFooter(data: AldaTixContent?, context: Context) :
    ListItem<AldaTixContent?, AldaTixTextBinding>(data, 2, context) {

    override fun getLayoutId(): Int = LayoutRes.layout_zen_life_detail_footer

    override fun bind(binding: AldaTixTextBinding?, data: AldaTixContent?, position: Int) {
        binding ?: return
        binding.llContainer.isVisible = data?.isComplete == true
        binding.tvTitle.text = data?.completeTime
    }
}
