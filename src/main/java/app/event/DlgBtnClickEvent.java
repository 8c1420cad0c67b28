/*
 * Builds a "dlg_btn_click" event: a new Bundle is passed to BaseEvent, and three chained setters
 * put their values in as strings, a key set twice keeping the last value.
 */
package app.event;

import android.os.Bundle;

/**
 * 事件名:dlg_btn_click
 * <p/>
 * 参数：dlg name,source,btn name
 */

public class DlgBtnClickEvent extends BaseEvent {

    public DlgBtnClickEvent() {
        super("dlg_btn_click", new Bundle());
    }

    public DlgBtnClickEvent setDlgName(String name) {
        params.putString("dlg_name", name);
        return this;
    }

    public DlgBtnClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public DlgBtnClickEvent setBtnName(String name) {
        params.putString("btn_name", name);
        return this;
    }
}
