/*
 * Stand-in for Iterable's Android SDK, which no registry here serves: a plain class compiled into the
 * app with only the members that NotificationListenerService calls. There is no Iterable backend and
 * Google's token service can't be reached, so it makes and keeps its own push token, and it logs
 * what it handles (tag "IterableFcmStandIn").
 */
package com.iterable.iterableapi;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.UUID;

public class IterableFirebaseMessagingService {
    static final String TAG = "IterableFcmStandIn";
    private static String token;

    /** Handles a received push message: the stand-in has no Iterable backend to hand it on to, so it logs it. */
    public static void handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        Log.d(TAG, "handleMessageReceived " + remoteMessage.getMessageId() + " " + remoteMessage.getData());
    }

    /** The push token: made on first use and kept until the next refresh. */
    public static synchronized String getFirebaseToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** The token was refreshed: a new one replaces the kept one. */
    public static synchronized void handleTokenRefresh() {
        token = UUID.randomUUID().toString();
        Log.d(TAG, "handleTokenRefresh");
    }
}
