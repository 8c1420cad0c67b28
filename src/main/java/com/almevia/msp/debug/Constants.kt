/*
 * Holds the display labels for debug options, the intent extra keys that AdActivity reads and the
 * set of labels treated as ad networks. The labels serve both as defaults in AdActivity and as
 * input to convertToValue.
 */
package com.almevia.msp.debug

internal const val BANNER = "Banner"
internal const val NATIVE = "Native"
internal const val MULTI_FORMAT = "Multi_Format(Banner & Native)"
internal const val VIDEO = "Video"
internal const val IMAGE = "Image"
internal const val VERTICAL = "Vertical"
internal const val HORIZONTAL = "Horizontal"
internal const val YES = "yes"
internal const val NO = "no"
internal const val NOVA = "Nova"
internal const val PUBMATIC = "Pubmatic"
internal const val GOOGLE = "Google"
internal const val FACEBOOK = "Facebook"
internal const val INTERSTITIAL = "Interstitial"


/**
 * These keys are public, unlike the internal labels, so they can be used when building the intent.
 */
const val KEY_NETWORK = "key_network"
const val KEY_FORMAT = "key_format"
const val KEY_CREATIVE_TYPE = "key_creative_type"
const val KEY_LAYOUT = "key_layout"
const val KEY_HIGH_ENGAGEMENT = "key_high_engagement"
const val KEY_PLACEMENT_ID = "key_placement_id"

/**
 * convertToValue prefixes any label in this set with "msp_".
 */
internal val networkSet = setOf(GOOGLE, FACEBOOK, NOVA, PUBMATIC)
