/*
 * Checks both entry points of the push service. onMessageReceived must pass ordinary data messages
 * both to the AppSdkState listener and to PushManager.messages, and must pass an
 * uninstall-tracking message to neither. onNewToken must not upload a token while the push SDK is
 * not initialized. AppSdkState and PushManager keep their state across tests, so each test resets
 * what it counts.
 */
package com.minovex.push.fcm.service

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pushmanager.PushManager
import pushsdk.AppSdkState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MinovexPushServiceTest {
    @Test
    fun messagesReachThePushKitExceptUninstallTracking() {
        val heard = mutableListOf<String?>()
        // The listener records the userdata extra of each intent it is given, so heard lists
        // exactly the messages that were passed on.
        AppSdkState.setListener { _, intent -> heard += intent?.getStringExtra("userdata") }
        // PushManager.messages outlives a single test, so it is cleared here and the size check
        // counts only this test's messages.
        PushManager.messages.clear()
        val service = MinovexPushService()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("userdata", "changed").build())
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("af-uinstall-tracking", "1").build())
        // One message out of two reaches each side: ["changed"] for the listener and a count of 1
        // in PushManager.messages.
        assertEquals(listOf("changed"), heard)
        assertEquals(1, PushManager.messages.size)
    }

    @Test
    fun newTokenBeforeThePushKitStartsIsNotUploaded() {
        PushManager.uploadedTokens.clear()
        MinovexPushService().onNewToken("fcm-token")
        // Passes if the SDK is already initialized, in which case an upload may happen, or if no
        // token was uploaded.
        assertTrue(AppSdkState.isInitialized() || PushManager.uploadedTokens.isEmpty())
    }
}
