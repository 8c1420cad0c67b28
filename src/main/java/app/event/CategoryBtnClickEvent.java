/*
 * Builds a "category_btn_click" event: the constructor hands BaseEvent a fresh Bundle, and chained
 * setters fill its string keys.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数如下：
 * category list
 * category is changed
 * btn name
 * source
 */

public class CategoryBtnClickEvent extends BaseEvent {

    public CategoryBtnClickEvent() {
        super("category_btn_click", new Bundle());
    }

    /**
     * Takes one String, so a list of categories must be joined by the caller; calling again
     * replaces the earlier value.
     */
    public CategoryBtnClickEvent setCategoryList(String category) {
        params.putString("category_list", category);
        return this;
    }

    public CategoryBtnClickEvent setCategoryIsChanged(String isChanged) {
        params.putString("category_is_changed", isChanged);
        return this;
    }

    public CategoryBtnClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public CategoryBtnClickEvent setBtnName(String name) {
        params.putString("btn_name", name);
        return this;
    }

}
