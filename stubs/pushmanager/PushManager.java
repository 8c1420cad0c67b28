// Stand-in for the push kit SDK and its push back end: local pushes are kept (and recorded in the local push store, push.db) and posted at their time on this device; tokens and remote messages stay here.
package pushmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.notify.store.PushDaoHelper;
import app.notify.store.PushEntity;
import app.push.content.NotificationSource;
import com.minovex.push.local.data.db.NotificationContentEntity;
import push2.PushWorker;
import push.PushRequestData;
import push.local.LocalPushHandler;
import pushsdk.AppSdkState;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** Local pushes waiting for their time, by push id. */
    public static final Map<String, NotificationSource> scheduled = new LinkedHashMap<>();
    /** What the push back end was sent: tokens uploaded, remote messages handed in. */
    public static final Map<String, PushRequestData> uploadedTokens = new LinkedHashMap<>();
    public static final List<Intent> messages = new ArrayList<>();
    private static String pushToken;
    private static Builder config;

    public static PushManager getInstance() { return INSTANCE; }

    public Application getApplication() { return config == null ? null : config.application; }

    public int getSmallIcon() { return config == null ? 0 : config.smallIcon; }

    public String getChannelId() { return config == null ? null : config.channelId; }

    /** Schedules a local push at its time; one of the same id replaces it. */
    public static void setFilter(NotificationSource source) {
        if (source == null || source.getPushId() == null) return;
        synchronized (scheduled) { scheduled.put(source.getPushId(), source); }
        store(source);
        post(source, source.getPushTime());
    }

    /** Keeps the push in the kit's local push store (push.db), one record per push id, on the kit's push worker. */
    private static void store(NotificationSource source) {
        PushWorker.post(() -> {
            PushEntity push = new PushEntity();
            PushEntity old = PushDaoHelper.getByEventId(source.getPushId());
            if (old != null) push.setId(old.getId());
            push.setEventId(source.getPushId());
            push.setCreateTime(System.currentTimeMillis());
            push.setPushTime(source.getPushTime());
            push.setRepeatCount(source.isRepeat() ? -1 : 0);
            push.setRepeatTime(source.getInterval());
            Map<String, NotificationContentEntity> contents = source.getContents() == null ? new LinkedHashMap<>() : source.getContents();
            push.setContents(new ArrayList<>(contents.keySet()));
            push.setExtension(source.getContentMap());
            PushDaoHelper.insertContents(new ArrayList<>(contents.values()));
            PushDaoHelper.insert(push);
        });
    }

    private static void post(NotificationSource source, long at) {
        handler.postDelayed(() -> fire(source), Math.max(0, at - System.currentTimeMillis()));
    }

    private static void fire(NotificationSource source) {
        synchronized (scheduled) {
            if (scheduled.get(source.getPushId()) != source) return;
            if (!source.isRepeat()) scheduled.remove(source.getPushId());
        }
        if (config != null && config.localNotifier != null) config.localNotifier.show(source);
        if (source.isRepeat() && source.getInterval() > 0) post(source, System.currentTimeMillis() + source.getInterval());
    }

    /** Drops a waiting local push. */
    public static void cancel(String pushId) {
        synchronized (scheduled) { scheduled.remove(pushId); }
    }

    public static void setPushToken(String token) { pushToken = token; }

    public static String getPushToken() { return pushToken; }

    /** Registers this device with the kit once the app has started it; false before. */
    public static boolean register(Activity activity) {
        return AppSdkState.isInitialized() && activity != null;
    }

    public void handleMessageIntent(Intent intent) {
        synchronized (messages) { messages.add(intent); }
        AppSdkState.dispatch(true, intent);
    }

    public void uploadToken(PushRequestData data, String token) {
        synchronized (uploadedTokens) { uploadedTokens.put(token, data); }
    }

    public static class Builder {
        final Application application;
        LocalPushHandler localNotifier;
        int smallIcon;
        String channelId;

        private Builder(Application application) { this.application = application; }

        public static Builder create(Application application) { return new Builder(application); }

        public Builder setLocalNotifier(LocalPushHandler v) { localNotifier = v; return this; }
        public Builder setSmallIcon(int v) { smallIcon = v; return this; }
        public Builder setChannelId(String v) { channelId = v; return this; }

        /** Makes this the kit's setting (AppSdkState.init calls it). */
        public void apply() { config = this; }
    }
}
