/*
 * Lists initialization errors, each pairing a numeric code with a message; compare the constants
 * themselves rather than their codes.
 */
package com.cyvinex.paintcolor.error

enum class ColorInitError(
    val code: Int, val MSG: String
) {
    MISS_SOURCE_ERROR(201, "miss file error"),
    UNKNOWN_PAINTER(202, "unknown painter"),
    MISS_REGION(203, "miss region"),
    DATA_NULL(204, "data null"),
    MISS_DETAIL(205, "miss detail json"),
    PDF_ORIGIN_ERROR(206, "pdf origin init error"),
    PDF_TYPE_ERROR(207, "pdf type init error"),
    /**
     * Uses code 207, the same as PDF_TYPE_ERROR, so a lookup by code cannot tell the two apart.
     */
    PARSE_VECTOR_ERROR(207, "parse vector error"),
    THUMB_SIZE_ERROR(208, "thumb must > 0"),
    COLOR_DATA_ERROR(209, "data is not initialized"),
    /**
     * Uses code 209, the same as COLOR_DATA_ERROR.
     */
    EDIT_ERROR(209, "edit is not initialized"),
    VIDEO_ERROR(210, "video must > 0"),
    REGION_PARSE_ERROR(211, "svg region json parse error"),
    COLORED_EMPTY_ERROR(212, "colored list is null or empty")
}
