package app.event;

import android.os.Bundle;

/**
 * The state of one setting (push, system music, KOL...) reported at home start.
 * 参数: type, content
 */
public class SettingEventBuilder extends BaseEvent {

    public SettingEventBuilder() {
        super("setting_status", new Bundle());
    }

    public SettingEventBuilder setType(String type) {
        params.putString("type", type);
        return this;
    }

    public SettingEventBuilder setContent(String content) {
        params.putString("content", content);
        return this;
    }
}
