/*
 * Groups a preference key constant with a mutable holder of five counters and an interrupt flag,
 * which default to zero and false.
 */
package com.minovex.bussiness.color.entity

class PicEvent {
    companion object {
        const val PIC_EVENT_PREFERS_KEY = "pic_prefers_key"
    }

    data class PicEventData(
        var firstCount:Int = 0,
        var secondCount:Int = 0,
        var threeCount:Int = 0,
        var fourCount:Int = 0,
        var fiveCount:Int = 0,
        var isInterrupt: Boolean = false,
    )
}
