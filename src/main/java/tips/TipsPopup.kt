package tips

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.extensions.getSkinColor
import app.res.ColorResources
import app.toast.ColorToast
import app.util2.toPx
import tipsdata.TipsItem

/**
 * The tips bubble under a home page's nav icon, one line a tip. A tap on it or outside takes it
 * down; the page takes it down on pause and when the icon is clicked.
 */
class TipsPopup private constructor(private val window: PopupWindow) {
    private var dismissed = false

    fun dismiss() {
        dismissed = true
        if (window.isShowing) window.dismiss()
    }

    companion object {
        /** Null when there is nothing to show or no anchor; the bubble shows once the anchor is laid out. */
        fun create(fragment: Fragment, list: List<TipsItem>, anchor: View?): TipsPopup? {
            if (list.isEmpty() || anchor == null || !fragment.isAdded) return null
            val context = anchor.context
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(16.toPx(), 10.toPx(), 16.toPx(), 10.toPx())
                background = GradientDrawable().apply {
                    cornerRadius = 12.toPx().toFloat(); setColor(getSkinColor(ColorResources.primary_01))
                }
                list.forEach { item ->
                    addView(TextView(context).apply {
                        text = item.text
                        setTextColor(getSkinColor(ColorResources.white))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, ColorToast.textSizeGet)
                        maxWidth = ColorToast.maxWidthGet
                    })
                }
            }
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            val popup = TipsPopup(PopupWindow(content, wrap, wrap, false).apply { isOutsideTouchable = true })
            content.setOnClickListener { popup.dismiss() }
            anchor.post {
                if (!popup.dismissed && fragment.isResumed && anchor.isAttachedToWindow) popup.window.showAsDropDown(anchor)
            }
            return popup
        }
    }
}
