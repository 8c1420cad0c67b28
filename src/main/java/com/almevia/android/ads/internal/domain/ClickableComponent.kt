/*
 * Maps fixed raw string keys to clickable ad parts, with ALL as its own constant, and resolves
 * incoming strings back to constants.
 */
package com.almevia.android.ads.internal.domain

enum class ClickableComponent(val rawValue: String){
    TITLE("title"),
    BODY("body"),
    MEDIA("media"),
    ADVERTISER_NAME("advertiser_name"),
    AD_TAG("ad_tag"),
    CTA("cta"),
    ICON("icon"),
    ALL("all");

    companion object {
        /**
         * Scans entries in declaration order for an exact, case-sensitive rawValue match, so
         * "Title" or an unknown key returns null.
         */
        fun fromString(value: String): ClickableComponent? {
            return entries.find { it.rawValue == value }
        }
    }
}
