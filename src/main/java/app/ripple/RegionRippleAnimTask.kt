/*
 * Ripple animation task for a region that adds a mutable radius to RegionAnimTask's click point.
 */
package app.ripple

import com.cyvinex.paintcolor.entity.RegionAnimTask

data class RegionRippleAnimTask(override val clkX: Float, override val clkY: Float, var radius: Float) : RegionAnimTask(clkX, clkY)
