/*
 * A list item that binds one string resource, textSource, into a TextLinearBinding and sets its
 * text size from the app's font-size setting. The data value passed to bind is not read. The
 * binding from the latest bind call is kept on the item.
 */
package app.gallery

import android.content.Context
import android.util.TypedValue
import app.res.LayoutRes
import app.binding.TextLinearBinding
import app.ui2.ListItem
import com.minovex.App

/**
 * 显示一行文字资源的item
 */
class ColorImageItem(data: Int = 0, context: Context, private val textSource: Int) : ListItem<Int, TextLinearBinding>(data, 1, context) {

    private var binding: TextLinearBinding? = null

    override fun getLayoutId(): Int {
        return LayoutRes.item_color_img_loaded
    }

    override fun onRecycle() {
        super.onRecycle()
    }

    override fun bind(binding: TextLinearBinding?, realData: Int?, position: Int) {
        if (binding == null) return
        this.binding = binding
        this.binding!!.textView.setText(textSource)

        // "small" gives 20sp and "large" gives 24sp. Any other value leaves the text size
        // unchanged from what the view already has.
        when (App.utils.getFontSizeType()) {
            "small" -> {
                this.binding!!.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
            "large" -> {
                this.binding!!.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            }
        }
    }
}
