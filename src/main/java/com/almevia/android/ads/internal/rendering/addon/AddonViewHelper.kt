/*
 * Builds the view for the ad creative's addon inside the container. Only a DisplayCardAddon gets a
 * view, and any other addon type is ignored.
 */
package com.almevia.android.ads.internal.rendering.addon

import android.widget.FrameLayout
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.domain.DisplayCardAddon

internal class AddonViewHelper(private val container: FrameLayout) {

    fun setAddon(ad: AdSession, onClose: () -> Unit) {
        val addon = ad.ad.creative.addon
        when (addon) {
            is DisplayCardAddon -> DisplayCardAddonViewHolder(container, onClose).setAddon(addon)
        }
    }

}
