/*
 * Gathers device, app, network and advertising details and exposes each as a property of
 * DeviceInfo. Build fields are read once when the object is built, while the costlier values are
 * lazy, so each is computed on first read and then cached for the object's lifetime. The
 * advertising ID and limit-tracking flag share one lazy pair, which comes either from secure
 * settings or from Google Play services reached by reflection, depending on the manufacturer.
 * Country lookup falls through location, then the telephony network, then the default locale. Most
 * helpers catch exceptions and return null, false or "UNKNOWN" instead of throwing.
 */
package com.almevia.android.ads.internal.util

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.IOException
import java.util.Locale
import java.util.UUID

@Suppress("MemberVisibilityCanBePrivate")
internal class DeviceInfo(val context: Context) {
    /**
     * Both advertising values live in one Pair, so the lookup runs once, on whichever thread first
     * reads advertisingId or limitAdTrackingEnabled. Play services' getAdvertisingIdInfo throws on
     * the main thread, and the catch in getGoogleAdvertisingInfo turns that into (null, false).
     */
    private val advertisingInfo by lazy { getAdvertisingInfo(context) }

    /**
     * Neither getter caches anything itself; both read the shared lazy pair.
     */
    val advertisingId get() = advertisingInfo.first
    val limitAdTrackingEnabled get() = advertisingInfo.second
    val appVersion by lazy { getAppVersionName(context) }

    val osName = "android"
    /**
     * These are captured at construction, unlike the lazy properties below.
     */
    val osVersion = Build.VERSION.RELEASE
    val brand = Build.BRAND
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    /**
     * Read once, so a later change to the default locale is not reflected here.
     */
    val language by lazy { getLanguage() }
    /**
     * Cached on first read, so it reports the network as it was at that moment, not later
     * switches.
     */
    val connectionType by lazy { getConnectionType(context) }
    val country by lazy { getCountry(context) }
    /**
     * Null only when the telephony service lookup or cast throws.
     */
    val carrier by lazy { getCarrier(context) }

    companion object {
        /**
         * Exact, case-sensitive match: any manufacturer string other than "Amazon" takes the
         * Google path.
         */
        private fun getAdvertisingInfo(context: Context): Pair<String?, Boolean> {
            return if ("Amazon" == Build.MANUFACTURER) {
                getAmazonAdvertisingInfo(context)
            } else {
                getGoogleAdvertisingInfo(context)
            }
        }

        /**
         * Unlike the other helpers, this has no try, so a settings read that throws propagates. A
         * missing limit_ad_tracking entry reads as 0 and gives false, and a missing advertising_id
         * gives a null ID.
         */
        private fun getAmazonAdvertisingInfo(context: Context): Pair<String?, Boolean> {
            val cr = context.contentResolver

            // optOut
            val limitAdTrackingEnabled =
                Settings.Secure.getInt(cr, "limit_ad_tracking", 0) == 1
            // ID
            val amazonId = Settings.Secure.getString(cr, "advertising_id")
            return Pair(amazonId, limitAdTrackingEnabled)
        }

        /**
         * Reflection avoids a compile-time dependency on Play services. A missing class or any
         * failed call leaves the defaults in place. Because isLAT is set before adId, a failure in
         * getId can still return (null, true).
         */
        private fun getGoogleAdvertisingInfo(context: Context): Pair<String?, Boolean> {
            var adId: String? = null
            var isLAT = false
            try {
                val adInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                val method = adInfoClass.getMethod("getAdvertisingIdInfo", Context::class.java)
                val adInfo = method.invoke(null, context)
                // Comparing with Boolean.TRUE makes a null result count as false.
                isLAT = java.lang.Boolean.TRUE == adInfo.javaClass.getMethod("isLimitAdTrackingEnabled", *arrayOfNulls<Class<*>>(0)).invoke(adInfo)
                // A null ID fails the non-null String cast, and the catch below absorbs that, so
                // adId stays null.
                adId = adInfo.javaClass.getMethod("getId").invoke(adInfo) as String
            } catch (t: Exception) {
            }
            return Pair(adId, isLAT)
        }

        private fun getCarrier(context: Context): String? {
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return telephonyManager.networkOperatorName
            } catch (e: Exception) {
                return null
            }
        }

        private fun getConnectionType(context: Context): String {
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo

                // A null, unavailable or disconnected network skips the mapping and falls through
                // to "UNKNOWN".
                if (networkInfo != null && networkInfo.isAvailable && networkInfo.isConnected) {
                    return when (networkInfo.type) {
                        // Every mobile variant is mapped through the subtype. For example,
                        // NETWORK_TYPE_LTE gives 4, so "4G", and an unlisted subtype gives 0, so
                        // "0G".
                        ConnectivityManager.TYPE_MOBILE,
                        ConnectivityManager.TYPE_MOBILE_DUN,
                        ConnectivityManager.TYPE_MOBILE_HIPRI,
                        ConnectivityManager.TYPE_MOBILE_MMS,
                        ConnectivityManager.TYPE_MOBILE_SUPL -> "${getMobileNetworkGeneration(networkInfo.subtype)}G"
                        ConnectivityManager.TYPE_WIMAX -> "4G"
                        ConnectivityManager.TYPE_WIFI -> "WIFI"
                        ConnectivityManager.TYPE_ETHERNET -> "ETH"
                        else -> "UNKNOWN"
                    }
                }
            } catch (e: Exception) {
            }
            // Also reached when the service lookup or cast throws.
            return "UNKNOWN"
        }

        /**
         * This method does several attempts to determine the device country.
         * 1. The last known location
         * 2. The network switch country
         * 3. The device default locale.
         */
        private fun getCountry(context: Context): String {
            // 1) Try to get the current location country
            val locationCountry = getCountryFromLocation(context)
            // An empty result is treated the same as null and moves on to the next source.
            if (locationCountry == null || locationCountry.isEmpty()) {
                // 2) Try to get the country from the network switch country.
                val geoInfoCountry = getCountryFromNetwork(context)
                return if (geoInfoCountry == null || geoInfoCountry.isEmpty()) {
                    // 3) Fallback to the device locale
                    Locale.getDefault().country
                } else geoInfoCountry

            }

            return locationCountry
        }

        /**
         * Returns the country code of the first non-null address, which may itself be null. It
         * returns null when there is no location, no geocoder backend, no addresses, or when one
         * of the caught exceptions occurs. getFromLocation is a blocking call.
         */
        private fun getCountryFromLocation(context: Context): String? {
            val location = getMostRecentLocation(context)
            if (location != null) {
                try {
                    if (Geocoder.isPresent()) {
                        val geocoder = Geocoder(context, Locale.ENGLISH)
                        val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                        if (addresses != null) {
                            for (adr in addresses) {
                                if (adr != null) {
                                    return adr.countryCode
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                } catch (e: NullPointerException) {
                } catch (e: NoSuchMethodError) {
                } catch (e: IllegalArgumentException) {
                } catch (e: IllegalStateException) {
                }

            }
            return null
        }

        /**
         * Try to discover the country using the subscription network geo info
         */
        private fun getCountryFromNetwork(context: Context): String? {
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // CDMA phones return null here, so getCountry moves on to the locale. Other phones
                // get the ISO code uppercased, so "us" becomes "US".
                return if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    null
                } else tm.networkCountryIso?.uppercase(Locale.US)

            } catch (e: Exception) {
                return null
            }

        }

        /**
         * The language code only, such as "en", without the region.
         */
        internal fun getLanguage(): String {
            return Locale.getDefault().language
        }

        /**
         * Returns a new random UUID on each call, in its 36-character string form.
         */
        fun generateUUID(): String {
            return UUID.randomUUID().toString()
        }

        fun getMostRecentLocation(context: Context): Location? {
            return null
        }

        /**
         * Null when the package lookup throws or the package has no versionName.
         */
        fun getAppVersionName(context: Context): String? {
            try {
                return context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Unlisted subtypes, NETWORK_TYPE_UNKNOWN among them, map to 0. IWLAN is counted as 4.
         */
        private fun getMobileNetworkGeneration(subtype: Int): Int {
            return when (subtype) {
                TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> 2
                TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EHRPD -> 3
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> 4
                TelephonyManager.NETWORK_TYPE_NR -> 5
                else -> 0
            }
        }
    }
}
