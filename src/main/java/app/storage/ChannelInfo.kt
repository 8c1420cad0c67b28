package app.storage

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object ChannelInfo {
    private var languageFlag: String? = null

    /** The language the app's own resources are in; it wins over the device language. */
    @JvmStatic
    fun setLanguageFlag(flag: String?) {
        languageFlag = flag
    }

    /** The app's language, e.g. "en", or with the device's country, e.g. "en-US". */
    @JvmStatic
    @JvmOverloads
    fun getLanguage(withCountry: Boolean = false): String {
        val lang = languageFlag?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().language
        val country = Locale.getDefault().country
        return if (withCountry && country.isNotEmpty()) "$lang-$country" else lang
    }

    @JvmStatic
    fun getSimCountry(context: Context): String = telephony(context)?.simCountryIso.orEmpty()

    /** The country of the device's locale. */
    @JvmStatic
    fun getGeoCountry(): String = Locale.getDefault().country

    /** The SIM's country, else the mobile network's, else the locale's; upper case. */
    @JvmStatic
    fun getCountry(context: Context): String = getSimCountry(context)
        .ifEmpty { telephony(context)?.networkCountryIso.orEmpty() }
        .ifEmpty { getGeoCountry() }
        .uppercase(Locale.ROOT)

    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}
