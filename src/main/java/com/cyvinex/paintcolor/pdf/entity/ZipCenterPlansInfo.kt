/*
 * Nullable holder of strings, a plans list and named AreaEntity bounding boxes; every field
 * defaults to null.
 */
package com.cyvinex.paintcolor.pdf.entity

import java.util.ArrayList
import java.util.HashMap

data class ZipCenterPlansInfo(
    var center_float: String? = null, var center: String? = null, var plans: ArrayList<String>? = null,
    var area: HashMap<String, AreaEntity>? = null, var subcolor: String? = null,
    var colored_url: String? = null
)
