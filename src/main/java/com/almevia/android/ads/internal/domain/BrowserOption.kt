/*
 * Enumerates two browser choices, IN_APP and BROWSER, with no data attached.
 */
package com.almevia.android.ads.internal.domain

enum class BrowserOption {
    IN_APP, BROWSER
}
