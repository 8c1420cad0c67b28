/*
 * Keeps cookies from one auth endpoint and sends them back by host, using a map shared by every
 * instance and a single preference string. Each new instance reloads that string into the map.
 * Only responses from the firebase path on the base URL's host overwrite the stored cookies.
 * Requests to any host get whatever list the map holds for that host.
 */
package app.net

import android.text.TextUtils
import app.storage.PrefsStore
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.concurrent.ConcurrentHashMap

class PersistentCookieJar(private val baseUrl: String) : CookieJar {

    companion object {
        private val cookieStore: MutableMap<String, MutableList<Cookie>> = ConcurrentHashMap()

        private const val FIREBASE_URL = "/colorflow/v2/auth/firebase"
        private const val COOKIE_KEY = "cookie_key"

        fun clear() {
            cookieStore.clear()
            PrefsStore.instance.putString(COOKIE_KEY, null)
        }
    }

    init {
        loadCookies()
    }

    private fun loadCookies() {
        cookieStore.clear()
        val httpUrl = baseUrl.toHttpUrl()
        // The lookahead splits only at commas followed by a name and '=', so a comma inside an
        // expires value stays in its cookie.
        val cookies = PrefsStore.instance.getString(COOKIE_KEY)?.split(Regex(",(?=[^;,]+=)"))?.mapNotNull {
            Cookie.parse(httpUrl, it)
        } ?: return
        cookieStore[httpUrl.host] = cookies.toMutableList()
    }

    private fun saveCookies(cookies: List<Cookie>) {
        PrefsStore.instance.putString(COOKIE_KEY, TextUtils.join(",", cookies))
    }

    private fun isFirebaseUrl(url: HttpUrl): Boolean {
        return url.host == baseUrl.toHttpUrl().host && url.encodedPath == FIREBASE_URL
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (isFirebaseUrl(url)) {
            cookieStore[url.host] = cookies.toMutableList()
            saveCookies(cookies)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore[url.host] ?: mutableListOf()
    }
}
