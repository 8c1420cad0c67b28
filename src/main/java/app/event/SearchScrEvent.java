/*
 * Builds a "search_scr" event from a new Bundle passed to BaseEvent, with chained string setters.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数: key words, search res cnt, search res top list
 */
public class SearchScrEvent extends BaseEvent {

    public SearchScrEvent() {
        super("search_scr", new Bundle());
    }

    public SearchScrEvent setKeyWords(String keywords) {
        params.putString("key_words", keywords);
        return this;
    }

    /**
     * The count and top list are strings, so the caller formats the number and joins the list.
     */
    public SearchScrEvent setSearchResCnt(String cnt) {
        params.putString("search_res_cnt", cnt);
        return this;
    }

    public SearchScrEvent setSearchResTopList(String list) {
        params.putString("search_res_top_list", list);
        return this;
    }
}
