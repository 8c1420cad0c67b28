/*
 * Handles Firebase Cloud Messaging callbacks. Each new token is passed to AppsFlyer as its
 * uninstall token and, once the push SDK is initialized and request data exists, uploaded through
 * PushManager. Incoming messages, except AppsFlyer uninstall-tracking ones, are converted to
 * intents and handed to PushManager.
 */
package com.minovex.push.fcm.service;

import android.content.Intent;

import pushsdk.AppSdkState;
import pushmanager.PushManager;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import push.PushConfig;
import push.PushRequestData;

import logging.ErrorLogger;

public class MinovexPushService extends FirebaseMessagingService {

    private void updateServerUninstallTokenForAF(String token) {
        try {
            // Throwable is caught, so errors as well as exceptions from AppsFlyer are only logged
            // and never stop onNewToken.
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(),
                    token);
            ErrorLogger.log("MinovexPushService: updateServerUninstallTokenForAF :[" + token + "]");

        } catch (Throwable th) {
            ErrorLogger.log("MinovexPushService: updateServerUninstallTokenForAF " +
                    "fail:[" + th + "]");
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            // Exceptions from the base dispatch are printed and swallowed so the service keeps
            // running; Errors still propagate.
            super.handleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (ErrorLogger.isEnabled()) {
            ErrorLogger.log("MinovexPushService: onMessageReceived " + remoteMessage
                    + " from:" + remoteMessage.getFrom());
        }

        // Messages whose data holds this exact key end here and never reach PushManager.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            ErrorLogger.log("MinovexPushService: skip AF uninstall tracking message");
            return;
        }

        Intent intent = remoteMessage.toIntent();
        PushManager.getInstance().handleMessageIntent(intent);
    }

    @Override
    public void onNewToken(String fcmToken) {
        super.onNewToken(fcmToken);

        // Runs before the SDK check, so AppsFlyer gets the token even when the upload below is
        // skipped.
        updateServerUninstallTokenForAF(fcmToken);
        ErrorLogger.log("MinovexPushService: onNewToken :[" + fcmToken + "]");

        // If either check fails, the token is not uploaded here and this method does not retry.
        if (!AppSdkState.isInitialized()) {
            ErrorLogger.log("MinovexPushService: onNewToken : sdk not init.");
            return;
        }

        PushRequestData requestData = PushConfig.getInstance().getRequestData();

        if (requestData == null) {
            ErrorLogger.log("MinovexPushService: onNewToken : requestData is null.");
            return;
        }

        PushManager.getInstance().uploadToken(requestData, fcmToken);
    }
}
