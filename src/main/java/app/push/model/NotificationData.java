package app.push.model;

/**
 * A push message, local or remote, as the channel handlers and the push kit's filter see it.
 */
public interface NotificationData {
}
