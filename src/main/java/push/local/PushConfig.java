/*
 * Holds a single instance that stores a local notification id and tag, and registers a message
 * handler under the key local. applyConfig must be called to do the registering and set the
 * values; before that, both getters return null. The registered handler delegates to the
 * configured LocalPushHandler when there is one. Without one, canShow returns false, and show
 * builds a LocalPushNotifier from the context and delegates to it.
 */
package push.local;

import android.app.Application;
import android.content.Context;

import app.push.content.NotificationSource;
import pushhandler.MessageHandler;
import pushhandler.MessageHandlerRegistry;
import pushhandler.NotificationData;
import pushoptions.PushOptions;

public class PushConfig {

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates the
     * single instance lazily and thread-safely.
     */
    private static class InstanceHolder {
        private final static PushConfig INSTANCE = new PushConfig();

        static PushConfig getInstance() {return INSTANCE; }
    }

    public static PushConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    private Integer notificationId;
    private String notificationTag;

    private void registerHandler(LocalPushHandler handler) {
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public boolean canShow(NotificationData message) {
                if (handler != null) {
                    return handler.canShow((NotificationSource) message);
                }
                return false;
            }

            @Override
            public boolean show(Context context, NotificationData data) {
                if (handler != null) {
                    return handler.show((NotificationSource) data);
                }
                // The context is cast to Application, so any other Context type throws
                // ClassCastException here.
                return new LocalPushNotifier((Application) context).show((NotificationSource) data);
            }
        };

        MessageHandlerRegistry.getInstance().register("local", messageHandler);
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    /**
     * Registers the handler before it stores id and tag. The handler is registered again on each
     * call.
     */
    public void applyConfig(PushOptions.LocalConfig config) {
        registerHandler(config.getHandler());
        this.notificationId = config.getNotificationId();
        this.notificationTag = config.getNotificationTag();
    }
}
