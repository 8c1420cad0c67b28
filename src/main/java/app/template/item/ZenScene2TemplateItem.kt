/*
 * Supplies the second zen scene template item. It uses the layout item_template_zen_scene2, a
 * TemplateZenScene2View preview and the key scene2. Binding defers to the base class first, then
 * pads the content view and hands it the TemplateInfo. The base constructor receives the context,
 * the data and the number 5.
 */
package app.template.item

import android.content.Context
import app.binding.TemplateZenSceneBinding
import app.res.LayoutRes
import app.template.data.TemplateInfo
import com.minovex.bussiness.preview.share.template.view.BaseTemplateView
import com.minovex.bussiness.preview.share.template.view.TemplateZenScene2View

class ZenScene2TemplateItem(mContext: Context, templateInfoData: TemplateInfo) :
    BaseTemplateItem<TemplateZenSceneBinding>(
        mContext,
        templateInfoData,
        5
    ) {
    private val mContext: Context = mContext
    override fun getContext(): Context {
        return mContext;
    }

    override fun getLayoutId(): Int {
        return LayoutRes.item_template_zen_scene2
    }

    /**
     * A new view is built per call, with true passed as the second constructor argument.
     */
    override fun createPreviewView(): BaseTemplateView<*> {
        return TemplateZenScene2View(getContext(), true);
    }

    override fun bindView(
        binding: TemplateZenSceneBinding?,
        realData: TemplateInfo?,
        position: Int
    ) {
        // The base class binds before this class pads and fills the content view.
        super.bindView(binding, realData, position)
        // A null realData stops the padding and the bindData step. Each step also needs a non-null
        // binding, and this inside run refers to realData for both.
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
        return "scene2"
    }
}
