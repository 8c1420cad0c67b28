package an;

import happy.paint.number.color.draw.puzzle.R;

/** The view ids an MSP native ad binds in its layout. */
public final class NativeAdIds {
    public static final int adTitleTv = R.id.ad_title_tv;
    public static final int adDescTv = R.id.ad_desc_tv;
    public static final int adBtn = R.id.ad_btn;
    public static final int adMediaView = R.id.ad_media_view;
}
