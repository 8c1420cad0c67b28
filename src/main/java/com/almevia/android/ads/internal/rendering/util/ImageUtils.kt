/*
 * Shows an ImageView only when it has a URL and loads that URL into it with Glide. The load is
 * skipped when the view's context is an Activity that is finishing or destroyed.
 */
package com.almevia.android.ads.internal.rendering.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

internal object ImageUtils {
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) {
            return !context.isDestroyed && !context.isFinishing
        }
        return true
    }

    fun ImageView.loadUrlOrGone(url: String?) {
        if (url.isNullOrEmpty()) {
            visibility = View.GONE
            // Clears the drawable so no previous image stays on the view.
            setImageDrawable(null)
        } else {
            visibility = View.VISIBLE
            val ctx = context
            if (!isValidContextForGlide(ctx)) return
            Glide.with(ctx).load(url).into(this)
        }
    }
}
