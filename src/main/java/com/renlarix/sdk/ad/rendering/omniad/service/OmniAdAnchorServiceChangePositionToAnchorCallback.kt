package com.renlarix.sdk.ad.rendering.omniad.service

// No-op callback used by changePositionToAnchor.
internal object OmniAdAnchorServiceChangePositionToAnchorCallback : () -> Unit {
    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    override fun invoke() {}
}
