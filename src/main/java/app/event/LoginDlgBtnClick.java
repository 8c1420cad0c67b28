/*
 * Builds the login_dlg_btn_click event; four string setters record the dialog name, button name,
 * source and last login platform in the inherited params, each returning this for chaining.
 */
package app.event;

import android.os.Bundle;

/**
 * key: login_dlg_btn_click -> 登录弹窗按钮点击情况
 * source -> 触发位置
 */
public class LoginDlgBtnClick extends BaseEvent {
    public LoginDlgBtnClick() {
        super("login_dlg_btn_click", new Bundle());
    }

    public LoginDlgBtnClick setDlgName(String dlgName) {
        params.putString("dlg_name", dlgName);
        return this;
    }

    public LoginDlgBtnClick setBtnName(String btnName) {
        params.putString("btn_name", btnName);
        return this;
    }

    public LoginDlgBtnClick setSource(String source) {
        params.putString("source", source);
        return this;
    }

    /**
     * Unset keys are simply absent; nothing here fills in a default.
     */
    public LoginDlgBtnClick setLastLoginPlatform(String lastLoginPlatform) {
        params.putString("last_login_platform", lastLoginPlatform);
        return this;
    }
}
