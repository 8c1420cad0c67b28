package app.event;

import android.os.Bundle;

/**
 * A user action on account data (remove-ads bought or restored...).
 * 参数: type, content
 */
public class UserInfoClickEvent extends BaseEvent {

    public UserInfoClickEvent() {
        super("user_info_click", new Bundle());
    }

    public UserInfoClickEvent setType(String type) {
        params.putString("type", type);
        return this;
    }

    public UserInfoClickEvent setContent(String content) {
        params.putString("content", content);
        return this;
    }
}
