/*
 * Opens BrowserActivity through Robolectric with the extras an ad click puts on its intent. The
 * tests check the page it loads, its toolbar title, how its WebViewClient treats web, store and
 * deeplink URLs, the tracking events it fires, and that closing it releases an ad held in AdBank.
 * Both BrowserActivity and AdBank are reached by class name through reflection. The tests
 * therefore depend on those names and on AdBank's INSTANCE field and its put and get methods.
 */
package com.almevia.android.ads.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.almevia.android.ads.internal.tracking.EventTracker
import happy.paint.number.color.draw.puzzle.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AndroidStartRunner

/** The in-app browser that an in-house ad's click opens (no caller in the tree starts it: see README). */
@RunWith(AndroidStartRunner::class)
class BrowserActivityTest {
    @Suppress("UNCHECKED_CAST")
    private fun open(url: String, appInstall: Boolean = false) = Robolectric.buildActivity(
        Class.forName("com.almevia.android.ads.browser.BrowserActivity") as Class<Activity>,
        Intent().setClassName(RuntimeEnvironment.getApplication(), "com.almevia.android.ads.browser.BrowserActivity")
            .putExtra("url", url).putExtra("ad_unit_id", "unit1").putExtra("ad_token", "tok")
            .putExtra("is_app_install", appInstall).putExtra("ad_bundle_id", "com.example.game")
    ).setup()

    /**
     * Fired events are compared as (type, reason) pairs in the order EventTracker recorded them.
     */
    private fun events() = EventTracker.firedEvents.map { it.type to it.reason }

    /**
     * A main-frame GET with a user gesture and no headers; only the URL differs between the calls
     * that use it.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun opensTheAdsLinkAndLogsThePageUntilTheCloseButton() {
        val activity = open("https://example.test/landing").get()
        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals("https://example.test/landing", shadowOf(web).lastLoadedUrl)
        assertEquals("https://example.test/landing", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // A web link inside the page stays in the browser.
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("https://example.test/more")))
        activity.findViewById<android.view.View>(R.id.toolbar_close).performClick()
        assertTrue(activity.isFinishing)
        // jump_out events are filtered out, so the assertion holds however often that event fires.
        // The close button must log the close event with the reason "close" after the start and
        // jump_in events.
        assertEquals(listOf("nova_landing_page_start" to null, "nova_landing_page_jump_in" to null, "nova_landing_page_close" to "close"),
            events().filter { it.first != "nova_landing_page_jump_out" })
    }

    @Test
    fun storeLinksLeaveForTheStoreAndCloseTheBrowserOfAnAppInstallAd() {
        // A page's store link of an app-install ad: the store opens with the ad's app and the browser closes.
        val install = open("https://example.test/landing", appInstall = true).get()
        val web = install.findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("market://details")))
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(install).nextStartedActivity.data)
        assertTrue(install.isFinishing)
        // Opened on a deeplink itself: the app of the link opens and, with nothing loaded, the browser closes.
        val deeplink = open("game://level/3").get()
        assertEquals(Uri.parse("game://level/3"), shadowOf(deeplink).nextStartedActivity.data)
        assertTrue(deeplink.isFinishing)
    }

    @Test
    fun closingTheBrowserReleasesTheAdItsIntentHeld() {
        val bank = Class.forName("com.almevia.android.ads.internal.util.AdBank")
        val instance = bank.getField("INSTANCE").get(null)
        // put returns the key under which AdBank holds the object, and the intent carries that key
        // in media_header_ad_key.
        val key = bank.getMethod("put", Any::class.java).invoke(instance, "ad") as String
        @Suppress("UNCHECKED_CAST")
        val browser = Robolectric.buildActivity(
            Class.forName("com.almevia.android.ads.browser.BrowserActivity") as Class<Activity>,
            Intent().setClassName(RuntimeEnvironment.getApplication(), "com.almevia.android.ads.browser.BrowserActivity")
                .putExtra("url", "https://example.test/landing").putExtra("media_header_ad_key", key)
        ).setup()
        browser.get().findViewById<android.view.View>(R.id.toolbar_close).performClick()
        // The activity is destroyed after the close click, so its teardown has run before AdBank
        // is asked for the key, which must then yield null.
        browser.destroy()
        assertEquals(null, bank.getMethod("get", String::class.java).invoke(instance, key))
    }
}
