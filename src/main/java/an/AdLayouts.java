package an;

import happy.paint.number.color.draw.puzzle.R;

/** The built-in MSP native banner layouts. */
public final class AdLayouts {
    public static final int ad_msp_native_banner_50 = R.layout.ad_msp_native_banner_50;
    public static final int ad_msp_native_banner_90 = R.layout.ad_msp_native_banner_90;
}
