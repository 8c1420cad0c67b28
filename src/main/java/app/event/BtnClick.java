/*
 * Builds the btn_click event; each of the four setters puts one string (button name, source,
 * picture id, result) into the inherited params and returns this so calls chain.
 */
package app.event;

import android.os.Bundle;

/**
 * key: btn_click -> 按钮点击事件
 */
public class BtnClick extends BaseEvent {
    public BtnClick() {
        super("btn_click", new Bundle());
    }

    public BtnClick setBtnName(String btnName) {
        params.putString("btn_name", btnName);
        return this;
    }

    public BtnClick setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public BtnClick setPicId(String picId) {
        params.putString("pic_id", picId);
        return this;
    }

    public BtnClick setResult(String result) {
        params.putString("result", result);
        return this;
    }
}
