/*
 * Builds the login_sync_flow_act event with a fresh Bundle; action name, source, info, type and
 * status are each stored as a string by a setter that returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: login_sync_flow_act -> 登陆同步相关埋点统一统计
 * info：同步内容
 */
public class LoginSyncFlowAct extends BaseEvent {
    public LoginSyncFlowAct() {
        super("login_sync_flow_act", new Bundle());
    }

    public LoginSyncFlowAct setActName(String actName) {
        params.putString("act_name", actName);
        return this;
    }

    public LoginSyncFlowAct setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public LoginSyncFlowAct setInfo(String info) {
        params.putString("info", info);
        return this;
    }

    public LoginSyncFlowAct setType(String type) {
        params.putString("type", type);
        return this;
    }

    /**
     * A repeated call overwrites the earlier status under the same key.
     */
    public LoginSyncFlowAct setStatus(String status) {
        params.putString("status", status);
        return this;
    }
}
