/*
 * Checks that the factory from ServerTagsReporter.createReporter, plugged into an OkHttpClient,
 * turns each HTTP call into one server_tags_get analytics event. Three calls run against a local
 * ContentServer: a known path, a missing file, and a call made after the server has stopped.
 * runCatching swallows each call's failure, so all three reach the assertions. Events are read
 * back from AnalyticsKit.sentEvents, a shared list that is read under its own monitor.
 */
package net.ixredor

import analyze.AnalyticsKit
import android.os.Bundle
import android.util.Pair
import contentserver.ContentServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AndroidStartRunner

/** Each HTTP call of a client built as the user-tag ConfigLoader builds it reports its timings as a server_tags_get event. */
@RunWith(AndroidStartRunner::class)
class ServerTagsReporterTest {

    /**
     * Locks the same list the reporter appends to, keeps only the Pair entries named
     * server_tags_get, and returns their Bundles in send order.
     */
    private fun tags(): List<Bundle> = synchronized(AnalyticsKit.sentEvents) {
        AnalyticsKit.sentEvents.filterIsInstance<Pair<*, *>>().filter { it.first == "server_tags_get" }.map { it.second as Bundle }
    }

    @Test
    fun eachCallIsReportedWithItsStatusCodeAndFailReason() {
        val client = OkHttpClient.Builder().retryOnConnectionFailure(true).eventListenerFactory(ServerTagsReporter.createReporter()).build()
        val server = ContentServer.start(0)
        // The body is read and the response closed inside use; any exception, such as the refused
        // connection after stop, becomes a failed Result.
        fun call(path: String) = runCatching { client.newCall(Request.Builder().url(server.baseUrl + path).build()).execute().use { it.body!!.string() } }
        call("/colorflow/v2/category")
        call("/files/none.png")
        server.stop()
        call("/colorflow/v2/category")

        val sent = tags()
        assertEquals(3, sent.size)
        assertEquals(listOf("success", "fail", "fail"), sent.map { it.getString("status") })
        // All values are strings in the Bundle; the call to the stopped server has no HTTP reply
        // and is reported with -1.
        assertEquals(listOf("200", "404", "-1"), sent.map { it.getString("http_status_code") })
        assertEquals("void", sent[0].getString("fail_reason"))
        assertEquals("http_404", sent[1].getString("fail_reason"))
        // A call that gets no reply is reported with its exception as the reason.
        assertTrue(sent[2].getString("fail_reason")!!.contains("Exception"))
        // The duration is also stored as a string, so it is parsed before the range check.
        assertTrue(sent[0].getString("total_duration_ms")!!.toLong() >= 0)
    }
}
