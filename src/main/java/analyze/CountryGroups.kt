/*
 * CountryGroups maps country codes to group names through three fixed tables. Each getter scans
 * its table in declaration order and returns the key of the first list that contains the exact
 * code. A code found in no list gets "others". Because mapOf keeps insertion order, a code listed
 * under two keys always resolves to the earlier key.
 */
package analyze

object CountryGroups {

    private const val DEFAULT_COUNTRY_GROUP = "others"
    /**
     * This table has four groups: "arab_sa", "ea", "eu" and "us". The literal "UNSET" is listed
     * under "eu", so that input gets "eu", not the default.
     */
    private val COUNTRY_GROUP: Map<String, List<String>>

    //国家分组
    private val COUNTRY_GROUP_V2: Map<String, List<String>>

    //广义
    private val COUNTRY_GROUP_ANALYTICS_V1: Map<String, List<String>>

    /**
     * The object's initializer fills all three tables before any getter can run.
     */
    init {
        COUNTRY_GROUP = mapOf(
            "arab_sa" to listOf(
                "BR", "MX", "IN", "SA", "TR", "CO", "EG", "AR", "CL", "IL",
                "AE", "IQ", "PK", "KZ", "EC", "PE", "DO", "KW", "JO", "PA",
                "GT", "PS", "UZ", "VE", "LB", "AZ", "HN", "IR", "BD", "SV", "MA",
                "MD", "GE", "DZ", "NI", "AM", "BO", "KG", "MQ", "PY", "JM", "LK",
                "KH", "TN", "AL", "MU", "MM", "MK", "SN", "LY", "NP", "MV", "XK", "MN", "YE", "TJ", "LA", "SY"
            ),
            "ea" to listOf(
                "JP", "KR", "VN", "TW", "TH", "ID", "MY", "HK",
                "SG", "CN", "LU", "MT"
            ),
            "eu" to listOf(
                "AU", "CA", "FR", "DE", "IT", "NL", "PL", "RU", "ES", "GB",
                "AT", "BH", "BY", "BE", "BA", "BG", "CR", "HR", "CU", "CY", "CZ", "DK", "EE", "FI", "GR",
                "HU", "IS", "IE", "KE", "LV", "LT", "NZ", "NG", "NO", "OM", "PH", "PT", "PR", "QA", "RE",
                "RO", "RS", "SK", "SI", "ZA", "SE", "CH", "TT", "UA", "UNSET", "UY",
            ),
            "us" to listOf("US"),
        )
        // This table also has an explicit "others" key, so its listed codes return the same name
        // as the default. The lowercase "unset" entries match only lowercase input.
        COUNTRY_GROUP_V2 = mapOf(
            "arab" to listOf(
                "EG", "SA", "TR", "AF", "TM", "BH", "OM", "QA", "DZ",
                "AM", "AZ", "GE", "IR", "IQ", "IL", "JO", "KZ", "KW", "KG", "LB", "LY",
                "MV", "MU", "MA", "PK", "PS", "SN", "SY", "TJ", "TN", "AE", "UZ", "YE"
            ),
            "brazil" to listOf("BR"),
            "ea" to listOf(
                "CN", "HK", "JP", "KR", "MO", "MN", "SG", "TW"
            ),
            "eu" to listOf(
                "AD", "AL", "AT", "AX", "BA", "BE", "BG", "BY", "CH", "CY", "CZ", "DE",
                "DK", "EE", "ES", "FI", "FO", "FR", "GB", "GG", "GI", "GL", "GR", "HR",
                "HU", "IE", "IM", "IS", "IT", "JE", "LI", "LT", "LU", "LV", "MC", "MD",
                "ME", "MK", "MT", "NL", "NO", "PL", "PT", "RO", "RS", "SE", "SI", "SK",
                "SM", "UA", "XK", "ZA", "AU", "CA", "NZ"
            ),
            "india" to listOf("IN"),
            "russia" to listOf("RU"),
            "sa" to listOf(
                "AG", "AI", "AR", "AS", "AW", "BB", "BL", "BM", "BO", "BQ", "BS", "BZ",
                "CL", "CO", "CR", "CU", "CW", "DM", "DO", "EC", "FK", "GD", "GF", "GP",
                "GT", "GY", "HN", "HT", "JM", "KN", "KY", "LC", "MF", "MQ", "MS", "MX",
                "NI", "PA", "PE", "PM", "PR", "PY", "SR", "SV", "SX", "TC", "TT", "UY",
                "VC", "VE", "VG", "VI"
            ),
            "sea" to listOf(
                "BN", "GU", "ID", "KH", "LA", "MM", "MP", "MY", "PH", "TH", "TL", "VN"
            ),
            "us" to listOf("US"),
            "others" to listOf(
                "AO", "BD", "BJ", "BT", "BW", "BF", "BI", "CM", "CV",
                "CF", "TD", "KM", "CG", "CD", "CK", "CI", "DJ", "GQ", "ER", "SZ", "ET",
                "FJ", "PF", "GA", "GM", "GH", "GN", "GW", "KE", "KI", "LS", "LR", "MG",
                "MW", "ML", "MH", "MR", "YT", "FM", "MZ", "NA", "NR", "NP", "NC", "NE",
                "NG", "PW", "PG", "RW", "RE", "WS", "ST", "SC", "SL", "SB", "SO", "SS",
                "LK", "SD", "unset", "TZ", "TG", "TO", "TV", "UG", "unset", "VU",
                "unset", "WF", "EH", "ZM", "ZW"
            ),
        )
        // This table is a subset: each code maps to the same key it has in COUNTRY_GROUP. For
        // example, "CL" is "arab_sa" in getCountryGroup but "others" here.
        COUNTRY_GROUP_ANALYTICS_V1 = mapOf(
            "arab_sa" to listOf("BR", "MX", "IN", "SA", "TR", "CO", "EG"),
            "ea" to listOf("JP", "KR", "VN", "TW", "TH", "ID", "MY", "HK", "SG"),
            "eu" to listOf("AU", "CA", "FR", "DE", "IT", "NL", "PL", "RU", "ES", "GB"),
            "us" to listOf("US"),
        )
    }

    /**
     * 返回广义组
     */
    fun getAnalyticsCountryGroup(country: String): String {
        // A linear scan over the lists. For example, "KR" returns "ea".
        for ((key, value) in COUNTRY_GROUP_ANALYTICS_V1) {
            if (value.contains(country)) {
                return key
            }
        }
        return DEFAULT_COUNTRY_GROUP
    }

    /**
     * 返回保守组
     */
    fun getCountryGroup(country: String): String {
        // For example, "RU" returns "eu" here but "russia" from getCountryGroupV2.
        for ((key, value) in COUNTRY_GROUP) {
            if (value.contains(country)) {
                return key
            }
        }
        return DEFAULT_COUNTRY_GROUP
    }

    /**
     * 返回国家分组
     */
    fun getCountryGroupV2(country: String): String {
        // For example, "AU" returns "eu", and an unknown "ZZ" falls through to "others".
        for ((key, value) in COUNTRY_GROUP_V2) {
            if (value.contains(country)) {
                return key
            }
        }
        return DEFAULT_COUNTRY_GROUP
    }
}
