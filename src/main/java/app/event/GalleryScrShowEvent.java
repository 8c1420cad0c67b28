/*
 * Builds a "gallery_scr_show" event: the constructor hands BaseEvent a new Bundle, and chained
 * setters store scr_name, source and detail as strings, later calls overwriting earlier ones.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数：scr name, source, detail
 */
public class GalleryScrShowEvent extends BaseEvent {

    public GalleryScrShowEvent() {
        super("gallery_scr_show", new Bundle());
    }

    public GalleryScrShowEvent setScrName(String name) {
        params.putString("scr_name", name);
        return this;
    }

    public GalleryScrShowEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public GalleryScrShowEvent setDetail(String detail) {
        params.putString("detail", detail);
        return this;
    }
}
