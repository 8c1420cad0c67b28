/*
 * Posts a local push notification through NotificationManagerCompat. show checks things in order:
 * valid data, push enabled in the push config, and permission for the channel id from
 * DefaultChannelProvider. It then resolves a channel through ChannelManager, builds the
 * notification with NotificationBuilder, cancels any notification with the same id and posts the
 * new one. Each failure after the data check reports the push id with a code through ErrorReporter
 * and returns false: 1002 push disabled, 1001 no permission, 1008 notification not built, 1012
 * anything thrown. canShow returns false for every message.
 */
package push.local;

import android.app.Application;
import android.app.Notification;

import androidx.core.app.NotificationManagerCompat;

import app.push.channel.ChannelManager;
import app.push.channel.ChannelResult;
import app.push.content.NotificationSource;
import logging.ErrorLogger;
import androidx.core.app.NotificationCompat;
import notification.NotificationBuilder;
import push.PushConfig;
import pushutil.ErrorReporter;
import pushutil.PermissionChecker;

public class LocalPushNotifier implements LocalPushHandler {
    private final Application application;
    /**
     * Always DefaultChannelProvider, set by the constructor, so every notification uses the same
     * channel id and name.
     */
    private final NotificationChannelProvider channelProvider;

    //振动模式：延迟0ms，振动300ms，暂停200ms，再振动300ms
    public static final long[] VIBRATE_PATTERN = new long[]{0, 300, 200, 300};

    public LocalPushNotifier(Application application) {
        this.application = application;
        this.channelProvider = new DefaultChannelProvider();
    }

    @Override
    public boolean show(NotificationSource localPushData) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(application);
        // Checked first, so the later getPushId and getNotificationInfo calls cannot hit null. This path
        // sends no report.
        if (localPushData == null || localPushData.getNotificationInfo() == null || localPushData.getPushId() == null) {
            ErrorLogger.log("local push show fail, LocalPushData is illegal.");
            return false;
        }

        if (!PushConfig.getInstance().isPushEnabled()) {
            ErrorLogger.log("local push show fail, push enable is false");
            ErrorReporter.report(localPushData.getPushId(), 1002);
            return false;
        }

        String channelId = channelProvider.getChannelId(localPushData);
        if (!PermissionChecker.check(application, channelId)) {
            ErrorReporter.report(localPushData.getPushId(), 1001);
            ErrorLogger.log("local push show fail, not permissions");
            return false;
        }

        try {
            String channelName = channelProvider.getChannelName(localPushData);
            ChannelResult channelResult = ChannelManager.getInstance().resolveChannel("local", localPushData, application, notificationManager, channelId, channelName);
            NotificationCompat.Builder builder = NotificationBuilder.createBuilder(application, localPushData, channelResult);
            Notification notification = builder == null ? null : builder.build();
            // The cancel runs before the null check. So an earlier notification with this id is
            // removed even when the new one cannot be built.
            notificationManager.cancel(localPushData.getNotificationInfo().getNotificationId());
            if (notification == null) {
                ErrorLogger.log("local push show fail, notification is null.");
                ErrorReporter.report(localPushData.getPushId(), 1008);
                return false;
            }
            notificationManager.notify(localPushData.getNotificationInfo().getNotificationId(), notification);
        } catch (Throwable throwable) {
            ErrorReporter.report(localPushData.getPushId(), 1012);
            return false;
        }

        return true;
    }

    @Override
    public boolean canShow(NotificationSource message) {
        return false;
    }
}
