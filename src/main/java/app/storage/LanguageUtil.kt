package app.storage

import android.content.Context
import java.util.Locale

object LanguageUtil {
    /** The device language, e.g. "en", or with its country, e.g. "en-US". */
    fun getCurrentLanguage(withCountry: Boolean): String {
        val l = Locale.getDefault()
        return if (withCountry && l.country.isNotEmpty()) "${l.language}-${l.country}" else l.language
    }

    /** The locale the app's resources use, as a BCP 47 tag. */
    fun getLocaleTag(context: Context): String = context.resources.configuration.locales[0].toLanguageTag()
}
