package app.http

import app.net.CommonHeaderInterceptor
import app.net.PersistentCookieJar
import app.net.SignatureInterceptor
import appcontext.AppContextHolder
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Builds the app's OkHttp clients: common headers, cookies of the API host, the "Cache:true"
 * response cache and the signed query, each as OkHttpConfig asks.
 */
class HttpClient private constructor() {

    private val httpCache by lazy { Cache(File(AppContextHolder.instance.cacheDir, "http"), 20L * 1024 * 1024) }

    fun buildClient(interceptor: Interceptor?): OkHttpClient = createClient(OkHttpConfig(interceptor))

    fun createClient(config: OkHttpConfig = OkHttpConfig()): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
        .cookieJar(PersistentCookieJar(baseUrl))
        .addInterceptor(CommonHeaderInterceptor())
        .apply {
            if (!config.disableCacheInterceptor) cache(httpCache).addInterceptor(cacheInterceptor)
            // Signed on the way out; the answer names the plain request, which the cache keys on.
            if (!config.disableSignParameterInterceptor) addNetworkInterceptor { it.proceed(it.request()).newBuilder().request(it.request()).build() }
                .addNetworkInterceptor(SignatureInterceptor())
            config.interceptor?.let(::addInterceptor)
        }
        .build()

    companion object {
        /** The API host; NetService sets it before it builds its client (same setting as NetService's). */
        @JvmStatic
        var baseUrl: String = System.getProperty("content.base.url") ?: "https://api.service.example"

        @JvmStatic
        val instance: HttpClient by lazy { HttpClient() }

        /**
         * The "Cache" and "CacheControl" markers stay in the app: a call marked "Cache:true" may be
         * answered from the cache, and with CacheControl "only-if-cached" only from it. When nothing
         * is stored, such a call is answered with no data, so that its caller goes to the network.
         */
        private val cacheInterceptor = Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder().removeHeader("Cache").removeHeader("CacheControl")
            if (request.header("Cache") != "true") builder.cacheControl(CacheControl.Builder().noStore().build())
            else if (request.header("CacheControl") == "only-if-cached") builder.cacheControl(CacheControl.FORCE_CACHE)
            val response = chain.proceed(builder.build())
            if (response.code != 504 || request.header("CacheControl") != "only-if-cached") response
            else response.newBuilder().code(200).message("OK").body("{}".toResponseBody("application/json".toMediaType())).build()
        }
    }
}
