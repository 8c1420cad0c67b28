/*
 * Turns a parsed page entity into the domain HtmlPage, copying every field unchanged except the
 * theme string, which becomes a Theme enum.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.HtmlPageItemEntity
import com.almevia.android.ads.internal.domain.HtmlPage
import com.almevia.android.ads.internal.domain.Theme

internal object PageEntityDataMapper : Mapper<HtmlPageItemEntity, HtmlPage> {

    override fun map(source: HtmlPageItemEntity): HtmlPage {
        return source.run {
            // The theme is uppercased before matching, so "dark" or "Dark" gives DARK, and an
            // empty or unknown value falls back to AUTO.
            HtmlPage(
                url = url,
                html = html,
                skipDelay = skipDelay,
                skipCountdown = skipCountdown,
                useClickUrl = useClickUrl,
                useCustomClose = useCustomClose,
                theme = when (theme.uppercase()) {
                    "LIGHT" -> Theme.LIGHT
                    "DARK" -> Theme.DARK
                    else -> Theme.AUTO
                }
            )
        }
    }
}
