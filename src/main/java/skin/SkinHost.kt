package skin

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import contract.CollectContract
import skin2.SkinHelper
import skinattr.SkinAttribute
import java.util.WeakHashMap

/**
 * Activity base that keeps the views registered for skinning and gives them the drawables of the
 * new skin when the skin changes.
 */
open class SkinHost : AppCompatActivity(), CollectContract {

    private val skinViews = WeakHashMap<View, List<SkinAttribute>>()

    /** Registers [view]; a later skin change sets these attributes again. */
    fun applySkinAttributes(view: View, attributes: List<SkinAttribute>) {
        skinViews[view] = ArrayList(attributes)
    }

    fun removeSkinView(view: View?) {
        if (view != null) skinViews.remove(view)
    }

    override fun changeTheme() {
        for ((view, attributes) in skinViews.entries.toList()) {
            for (attr in attributes) {
                val drawable = SkinHelper.instance.getDrawable(attr.resId)
                when (attr.name) {
                    "background" -> view.background = drawable
                    "src" -> (view as? ImageView)?.setImageDrawable(drawable)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SkinManager.instance.addObserver(this)
    }

    override fun onDestroy() {
        SkinManager.instance.removeObserver(this)
        skinViews.clear()
        super.onDestroy()
    }
}
