/*
 * Lets the user pick how unfilled regions are hinted on the colouring page and stores the pick
 * under one preference key. The helper reads and writes that key and maps a type to its pattern
 * bitmap; open builds a horizontal list from the helper's types, stores a choice on tap and
 * rebuilds the list so the highlight moves.
 */
package com.minovex.bussiness.setting

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogConfig2
import app.storage.PrefsStore
import app.ui2.ItemAdapter2
import happy.paint.number.color.draw.puzzle.R

/**
 * The hint colour ("shadow") of unfilled regions on the colouring page: a row of choices; the
 * choice is kept at once and [onClose] runs when the dialog closes.
 */
class ShadowSettingDialog(private val activity: FragmentActivity, private val onClose: () -> Unit) {

    /**
     * selected is set when an item is built, by comparing type with the stored choice.
     */
    class ShadowModule(val type: String, val resId: Int, var selected: Boolean)

    object ShadowSettingHelper {
        private const val KEY = "shadow_setting_type"

        /** Each choice with its image on the settings screen. */
        val types = linkedMapOf(
            "a" to R.drawable.img_setting_hintcolor_a, "b" to R.drawable.img_setting_hintcolor_b,
            "c" to R.drawable.img_setting_hintcolor_c, "d" to R.drawable.img_setting_hintcolor_d,
            "e" to R.drawable.img_setting_hintcolor_e, "f" to R.drawable.img_setting_hintcolor_f,
            "i" to R.drawable.img_setting_hintcolor_i,
        )

        /** The choices drawn with a bitmap pattern; the others keep the page's default pattern. */
        private val patterns = mapOf(
            "d" to R.drawable.shadow_d, "e" to R.drawable.shadow_e, "f" to R.drawable.shadow_f,
            "i" to R.drawable.img_coloring_hintcolor_i,
        )

        /**
         * Returns "a" when nothing has been stored yet.
         */
        fun getShadowType(): String = PrefsStore.getString(KEY, "a")

        fun setShadowType(type: String) = PrefsStore.putString(KEY, type)

        /**
         * This and getShadowHintColor both return the same stored type as getShadowType.
         */
        fun getShadowSetting(): String = getShadowType()

        fun getShadowHintColor(): String = getShadowType()

        /**
         * Null for "a", "b", "c" or any type without a pattern; decodes the resource anew on each
         * call.
         */
        fun loadShadowBitmap(resources: Resources): Bitmap? =
            patterns[getShadowType()]?.let { BitmapFactory.decodeResource(resources, it) }
    }

    fun open() {
        val adapter = ItemAdapter2<ShadowSettingItem>(activity, ArrayList())
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        // Rebuilds every item from the stored type, in the insertion order of types, so the
        // highlight follows the latest choice.
        fun fill() {
            val current = ShadowSettingHelper.getShadowType()
            adapter.clear()
            adapter.addAll(ShadowSettingHelper.types.map { (type, resId) ->
                ShadowSettingItem(ShadowModule(type, resId, type == current), activity) {
                    ShadowSettingHelper.setShadowType(it.type)
                    // Posted, so the rebuild runs after the tap's callback returns rather than
                    // inside it.
                    list.post { fill() }
                }
            })
        }
        fill()
        // The choice is already stored on tap; onClose only runs when the dialog is dismissed.
        DialogConfig2.Builder()
            .setTitle(activity.getString(R.string.color_shadow))
            .setCustomView(list)
            .setDismissCallback(onClose)
            .build(activity)
            .show()
    }
}
