/*
 * Chooses how a notification's channel is built, based on the source string passed as from.
 * Sources that have a ChannelHandler go to it; any other source gets the plain base channel with
 * no sound.
 */
package app.push.channel;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.compat.NotificationChannelFactory;
import app.push.model.NotificationData;

import java.util.HashMap;
import java.util.Map;

public class ChannelManager {
    /**
     * Filled in the private constructor and not changed anywhere else in this class.
     */
    private final Map<String, ChannelHandler> handlers = new HashMap<>();

    //解析通道的方法
    public ChannelResult resolveChannel(String from, NotificationData data, Context context,
                                        NotificationManagerCompat notificationManager, String baseChannelId,
                                        String baseChannelName) {

        ChannelHandler channelHandler = handlers.get(from);
        // Fallback: on Android O and above it creates the base channel at high importance, then
        // returns that id with a null sound URI. No vibration or version suffix is added.
        if (channelHandler == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannelFactory.create(baseChannelId, baseChannelName, NotificationManager.IMPORTANCE_HIGH));
            }
            return new ChannelResult(baseChannelId, null);
        }

        return channelHandler.buildChannel(data, context, notificationManager, baseChannelId, baseChannelName);
    }


    /**
     * Only "online" and "local" are registered, so only those two sources get sound- and
     * vibration-specific channels.
     */
    private ChannelManager() {
        // 这里注册对应的 处理器.
        handlers.put("online", new OnlineChannelHandler());
        handlers.put("local", new LocalChannelHandler());
    }

    /**
     * The holder class delays construction until getInstance is first called, and JVM class
     * initialisation makes that creation happen only once.
     */
    private static class InstanceHolder {
        private final static ChannelManager instance = new ChannelManager();

        static ChannelManager getInstance() {
            return instance;
        }
    }

    public static ChannelManager getInstance() {
        return InstanceHolder.getInstance();
    }
}
