/*
 * Supplies the immersion-style zen template item. It uses the layout item_template_zen, a
 * TemplateZenView preview and the key immersion. Bind lets the base class go first, then pads the
 * content view and binds it to the TemplateInfo. The base constructor receives the context, the
 * data and the number 2.
 */
package app.template.item

import android.content.Context
import app.binding.TemplateZenBinding
import app.res.LayoutRes
import app.template.data.TemplateInfo
import com.minovex.bussiness.preview.share.template.view.BaseTemplateView
import com.minovex.bussiness.preview.share.template.view.TemplateZenView

class ZenTemplateItem(mContext: Context, templateInfoData: TemplateInfo) :
    BaseTemplateItem<TemplateZenBinding>(
        mContext,
        templateInfoData,
        2
    ) {
    private val mContext: Context = mContext
    private val templateInfo: TemplateInfo = templateInfoData
    override fun getContext(): Context {
        return mContext;
    }

    override fun getLayoutId(): Int {
        return LayoutRes.item_template_zen
    }

    /**
     * Creates a fresh view on each call, passing true as its second argument.
     */
    override fun createPreviewView(): BaseTemplateView<*> {
        return TemplateZenView(getContext(), true);
    }

    override fun bindView(binding: TemplateZenBinding?, realData: TemplateInfo?, position: Int) {
        // Base binding runs ahead of the padding and data steps below.
        super.bindView(binding, realData, position)
        // With realData null, nothing further happens. Otherwise applyPadding and bindData both
        // use realData, which is this inside run, and each is skipped when binding is null.
        realData?.run {
            binding?.apply {
                applyPadding(getContext(), contentBg, contentView, this@run)
            }
            binding?.let {
                it.contentView?.bindData(this)
            }
        }
    }


    override fun getTemplateName(): String {
        return "immersion"
    }
}
