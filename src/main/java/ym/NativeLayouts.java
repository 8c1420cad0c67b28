package ym;

import happy.paint.number.color.draw.puzzle.R;

/** The built-in MAX native banner layouts. */
public final class NativeLayouts {
    public static final int ad_max_native_banner_50 = R.layout.ad_max_native_banner_50;
    public static final int ad_max_native_banner_90 = R.layout.ad_max_native_banner_90;
}
