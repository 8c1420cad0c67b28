/*
 * Lists the three themes an HtmlPage can carry: LIGHT, DARK or AUTO.
 */
package com.almevia.android.ads.internal.domain

internal enum class Theme {
    LIGHT, DARK, AUTO
}
