/*
 * Builds a "search_btn_click" event around a fresh Bundle handed to BaseEvent; the setters store
 * key_words, source and btn_name as strings and return this so they chain.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数: key words, source, btn name
 */

public class SearchBtnClickEvent extends BaseEvent {

    public SearchBtnClickEvent() {
        super("search_btn_click", new Bundle());
    }

    public SearchBtnClickEvent setKeyWords(String keywords) {
        params.putString("key_words", keywords);
        return this;
    }

    public SearchBtnClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public SearchBtnClickEvent setBtnName(String name) {
        params.putString("btn_name", name);
        return this;
    }
}
