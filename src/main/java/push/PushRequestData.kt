package push

/** What a push token registration sends to the push server. */
data class PushRequestData(
    val token: String?, val luid: String?, val country: String?, val timezone: String?,
    val sdkVersion: String?, val appVersion: String?, val language: String?, val platform: String?,
    val secret: String?, val productId: String?, val apiKey: String?, val packageName: String?,
)
