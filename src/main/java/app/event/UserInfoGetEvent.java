/*
 * Builds a "user_info_get" event in a new Bundle passed to BaseEvent; type and content are stored
 * as strings via chained setters.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数: type, content
 */
public class UserInfoGetEvent extends BaseEvent {

    public UserInfoGetEvent() {
        super("user_info_get", new Bundle());
    }

    public UserInfoGetEvent setType(String type) {
        params.putString("type", type);
        return this;
    }

    public UserInfoGetEvent setContent(String content) {
        params.putString("content", content);
        return this;
    }
}
