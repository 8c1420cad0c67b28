/*
 * Region entry carrying strings p and co plus the Path that SvgData merges and draws.
 */
package com.cyvinex.paintcolor.svg.entity

import android.graphics.Path

import com.cyvinex.paintcolor.entity.RegionInfo

data class SvgRegionInfo(
    override var n: Int,
    override var b: Int,
    override var c: Center?,
    var p: String?,
    var co : String?,
    var path : Path?
): RegionInfo()
