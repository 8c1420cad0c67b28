/*
 * List item for the heavy-workload template, with item type 6 and its own layout. Binding stores
 * the binding through the base class, applies the computed margins and width, and passes the data
 * to contentView. The share image comes from TemplateHeavyWorkloadView, which createPreviewView
 * returns.
 */
package app.template.item

import android.content.Context
import app.binding.TemplateHeavyWorkloadBinding
import happy.paint.number.color.draw.puzzle.R
import app.template.data.TemplateInfo
import com.minovex.bussiness.preview.share.template.view.BaseTemplateView
import com.minovex.bussiness.preview.share.template.view.TemplateHeavyWorkloadView

/**
 * 高劳动量模板
 */
class HeavyWorkloadItem(mContext: Context, templateInfoData: TemplateInfo) :
    BaseTemplateItem<TemplateHeavyWorkloadBinding>(
        mContext,
        templateInfoData,
        6
    ) {
    private val context2 = mContext
    override fun getContext(): Context = context2
    override fun createPreviewView(): BaseTemplateView<*> {
        return TemplateHeavyWorkloadView(getContext(), true)
    }

    override fun getTemplateName(): String = "highlabor"

    override fun bind(
        binding: TemplateHeavyWorkloadBinding?,
        realData: TemplateInfo?,
        position: Int
    ) {
        // super.bind stores the binding in the base class. Without it, onCreate would see a null
        // root.
        super.bind(binding, realData, position)
        realData?.run {
            binding?.let {
                applyPadding(getContext(), it.contentBg, it.contentView, this)
            }
            binding?.contentView?.let {
                //将当前的数据设置到对应的view中，跟template PreView的设置是一样的
                it.bindData(this)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.item_template_heavy_workload
    }
}
