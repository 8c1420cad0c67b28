package app.home

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.res.ColorResources
import skin2.SkinHelper

object SelectableIconFactory {

    /**
     * 根据图标和选中状态创建预配置的 VectorDrawableCompat
     *
     * @param activity 上下文
     * @param source 图标资源 ID
     * @param select 是否选中
     * @return 配置好颜色的 VectorDrawableCompat，加载失败时为 null
     */
    private fun createTintedDrawable(activity: Context, source: Int, select: Boolean): VectorDrawableCompat? {
        // Returns null when the resource cannot be loaded; no tint is applied then, and null is
        // returned as-is.
        val drawable = VectorDrawableCompat.create(activity.resources, source, null)

        if (drawable != null) {
            val colorResId = if (select) {
                ColorResources.text_main_01 // 选中状态颜色
            } else {
                ColorResources.text_03      // 未选中状态颜色
            }

            // The color is read from the current skin only when the drawable is built; a later
            // skin change does not retint it.
            val color = SkinHelper.instance.getSourceColor(colorResId)
            drawable.setTint(color)
        }

        return drawable
    }

    /**
     * 创建一个 StateListDrawable，根据选中状态切换颜色
     *
     * @param activity 上下文
     * @param source 图标资源 ID
     * @return 一个 StateListDrawable
     */
    fun createStateDrawable(activity: Context, source: Int): StateListDrawable {
        // The same unselected instance serves both the unselected state and the wildcard fallback.
        val unselectedDrawable = createTintedDrawable(activity, source, false)

        // States are matched in the order they are added, so the wildcard must stay last or it
        // would shadow the selected state.
        val stateListDrawable = StateListDrawable().apply {
            // 添加未选中状态
            addState(intArrayOf(-android.R.attr.state_selected), unselectedDrawable)
            // 添加选中状态
            addState(intArrayOf(android.R.attr.state_selected), createTintedDrawable(activity, source, true))
            // 添加默认状态 (当没有状态匹配时使用)
            addState(StateSet.WILD_CARD, unselectedDrawable)
        }

        return stateListDrawable
    }
}
