/*
 * Builds the login_dlg_show event; five chainable setters store the dialog name, source, id,
 * timing and last login platform as strings in the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: login_dlg_show -> 登录弹窗弹出情况
 * source -> 触发位置
 */
public class LoginDlgShow extends BaseEvent {
    public LoginDlgShow() {
        super("login_dlg_show", new Bundle());
    }

    public LoginDlgShow setDlgName(String dlgName) {
        params.putString("dlg_name", dlgName);
        return this;
    }

    public LoginDlgShow setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public LoginDlgShow setId(String id) {
        params.putString("id", id);
        return this;
    }

    /**
     * Timing is taken as a String and stored as is, with no time conversion.
     */
    public LoginDlgShow setTiming(String timing) {
        params.putString("timing", timing);
        return this;
    }

    public LoginDlgShow setLastLoginPlatform(String lastLoginPlatform) {
        params.putString("last_login_platform", lastLoginPlatform);
        return this;
    }
}
