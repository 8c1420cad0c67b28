/*
 * Inflates the display-card addon layout into the container, loads the addon's image into it with
 * Glide and wires the close view to the onClose callback. The image is skipped when the context is
 * an Activity that is destroyed or finishing.
 */
package com.almevia.android.ads.internal.rendering.addon

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.domain.DisplayCardAddon

internal class DisplayCardAddonViewHolder(
    container: ViewGroup,
    private var onClose: (() -> Unit)? = null
) {
    private val context: Context = container.context
    private val imageView: ImageView?
    private val closeView: View?

    init {
        // Because a root is passed, the layout is attached to the container and the call returns
        // the container, so the lookups below search within it.
        val view = LayoutInflater.from(context).inflate(R.layout._nova_addon_display_card, container)
        imageView = view.findViewById(R.id.addon_image)
        closeView = view.findViewById(R.id.addon_close)
        // When onClose is null, a click on the close view does nothing.
        closeView?.setOnClickListener { onClose?.invoke() }
    }

    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            val activity = context as Activity?
            if (activity!!.isDestroyed || activity.isFinishing) {
                return false
            }
        }
        return true
    }

    private fun setImageUri(uri: String?) {
        if (imageView != null && isValidContextForGlide(context)) {
            Glide.with(context).load(uri).into(imageView)
        }
    }

    fun setAddon(addon: DisplayCardAddon) {
        setImageUri(addon.imageUrl)
    }
}
