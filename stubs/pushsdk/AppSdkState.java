// Stand-in for the push kit SDK: its start state, permission requests and listeners; talks to no push server.
package pushsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import actionfilter.ActionFilter;
import pushmanager.PushManager;

public class AppSdkState {
    public static final int REQUEST_NOTIFICATION = 1;
    private static volatile AppSdkState state;
    private static PushListener listener;
    private static String pushToken;

    final Application application;
    boolean debug;
    String productionId, pushApiKey, pushSecret;
    NotificationHandler notificationHandler;
    ActionFilter actionFilter;
    Object pushCallback;
    PushManager.Builder push;

    private AppSdkState(Application application) { this.application = application; }

    public static void init(AppSdkState s) {
        s.push.apply();
        state = s;
    }

    public static boolean isInitialized() { return state != null; }

    public static void setListener(PushListener l) { listener = l; }

    /** A remote push reached the app: the listener hears of it when the action filter lets it through. */
    public static void dispatch(boolean status, Intent intent) {
        if (listener != null) listener.onPush(status, intent);
    }

    public static void setPushToken(String token) { pushToken = token; }

    public static String getPushToken() { return pushToken; }

    /** Code 1 asks the system for the notification permission; content names where the app asked. */
    public static void handleNotification(Activity activity, int code, String content) {
        report("push_permission_request", "position", content);
        if (code != REQUEST_NOTIFICATION || Build.VERSION.SDK_INT < 33) return;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION);
    }

    /** Told of every permission result; reports the notification one. */
    public static void requestPermission(Activity activity, int requestCode) {
        if (requestCode != REQUEST_NOTIFICATION) return;
        boolean granted = Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        report("push_permission_result", "granted", String.valueOf(granted));
    }

    private static void report(String event, String key, String value) {
        AppSdkState s = state;
        if (s == null || s.notificationHandler == null) return;
        Bundle b = new Bundle();
        b.putString(key, value);
        s.notificationHandler.onEvent(event, b);
    }

    public static class Builder {
        private final AppSdkState s;

        private Builder(Application application) { s = new AppSdkState(application); }

        public static Builder create(Application application) { return new Builder(application); }

        public Builder setDebug(boolean v) { s.debug = v; return this; }
        public Builder setProductionId(String v) { s.productionId = v; return this; }
        public Builder setPushApiKey(String v) { s.pushApiKey = v; return this; }
        public Builder setPushSecret(String v) { s.pushSecret = v; return this; }
        public Builder setNotificationHandler(NotificationHandler v) { s.notificationHandler = v; return this; }
        public Builder setActionFilter(ActionFilter v) { s.actionFilter = v; return this; }
        public Builder setPushCallback(Object v) { s.pushCallback = v; return this; }
        public AppSdkState build(PushManager.Builder push) { s.push = push; return s; }
    }
}
