/*
 * Tracks the regions that share one color, keyed by an Int, and derives counts and a progress
 * ratio from each region's filled and filling flags. complete() and progress both read those
 * counts, so they change as the regions' flags change.
 */
package com.cyvinex.paintcolor.entity

data class ColorOfPanel(var color: Int? = null) {

    var regions = hashMapOf<Int, RegionInfo>()

    var subColor: Int? = null

    fun complete(): Boolean {
        // With an empty map, progress is 0/0 = NaN, so this returns false; 3 filled out of 3 gives
        // 1.0 and true.
        return progress >= 1.0F
    }

    /**
     * 获取当前色块的真实进度
     * 这里是不管filling状态，只处理filled块的数量
     */
    val filledCount: Int get() {
        var n = 0
        regions.keys.forEach {
            regions.get(it)?.let { info ->
                if (info.filled == true) {
                    n++
                }
            }
        }
        return n
    }

    /**
     * 获取当前色块的填充进度
     */
    val filledOrFillingCount: Int get() {
        var n = 0
        regions.keys.forEach {
            regions.get(it)?.let { info ->
                if (info.filled == true || info.filling == true) {
                    n++
                }
            }
        }
        return n
    }

    /**
     * 色块进度
     */
    val progress: Float get() {
        // Multiplying by 1.0F makes the division use floats, so 2 filled out of 4 regions gives
        // 0.5 and not 0.
        return filledCount * 1.0F / regions.size
    }

    /**
     * 色块数量
     */
    val regionsCount: Int get() {
        return regions.size
    }
}
