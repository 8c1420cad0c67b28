/*
 * Builds a "dlg_show" event around a fresh Bundle given to BaseEvent; its four setters each store
 * one string and return this, so they chain in any order.
 */
package app.event;

import android.os.Bundle;

/**
 * 事件名: dlg_show
 * <p/>
 * 参数:dlg_name,dlg_id,source,timing
 */
public class DlgShowEvent extends BaseEvent {

    public DlgShowEvent() {
        super("dlg_show", new Bundle());
    }

    public DlgShowEvent setSource(String value) {
        params.putString("source", value);
        return this;
    }

    public DlgShowEvent setDlgName(String value) {
        params.putString("dlg_name", value);
        return this;
    }

    public DlgShowEvent setDlgId(String value) {
        params.putString("dlg_id", value);
        return this;
    }

    /**
     * Timing is kept as a String, not a number.
     */
    public DlgShowEvent setTiming(String value) {
        params.putString("timing", value);
        return this;
    }
}
