/*
 * Provides helpers for the debug screens: building test parameters for an ad request, turning
 * option labels into request values, and mapping a boolean to a view visibility constant.
 */
package com.almevia.msp.debug

import android.text.TextUtils
import android.view.View
import java.util.Locale

fun getTestParams(
    network: String,
    creativeType: String,
    layout: String,
    highEngagement: String,
): Map<String, Any> {
    // The map always has test_ad, ad_network, creative_type and is_vertical, and gains layout only
    // for high engagement.
    val testParams = HashMap<String, Any>()
    testParams["test_ad"] = true
    testParams["ad_network"] = network
    testParams["creative_type"] = creativeType
    testParams["is_vertical"] = layout == "vertical"

    // Only the exact value "yes" adds the layout entry; "no" or any other text leaves it out.
    if (highEngagement == YES) {
        testParams["layout"] = "cancel_top_right"
    }
    return testParams
}

/**
 * For example, "Nova" gives "msp_nova", "Facebook" gives "msp_fb", the multi-format label gives
 * "multi_format" and "Video" gives "video".
 */
fun convertToValue(text: String): String {
    val lowercase = text.lowercase(Locale.ROOT)
    return when {
        // Facebook is checked before networkSet; otherwise its set membership would produce
        // "msp_facebook".
        TextUtils.equals(text, FACEBOOK) -> {
            "msp_fb"
        }
        networkSet.contains(text) -> "msp_$lowercase"
        TextUtils.equals(text, MULTI_FORMAT) -> {
            "multi_format"
        }
        else -> lowercase
    }
}

fun visibleOrGone(visible: Boolean): Int {
    return if (visible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}
