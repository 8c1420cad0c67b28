package ym;

import happy.paint.number.color.draw.puzzle.R;

/** The view ids a MAX native ad binds in its layout. */
public final class ViewIds {
    public static final int adTitleTv = R.id.ad_title_tv;
    public static final int adDescTv = R.id.ad_desc_tv;
    public static final int adIconImg = R.id.ad_icon_img;
    public static final int adMediaView = R.id.ad_media_view;
    public static final int adChoicesContainer = R.id.ad_choices_container;
    public static final int adBtn = R.id.ad_btn;
}
