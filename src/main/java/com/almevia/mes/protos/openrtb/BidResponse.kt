/*
 * Builders for the seat bid and bid parts of a bid response, each setter tied to a fixed field
 * number. The enum-typed setters take CreativeAttribute and Protocol, which ProtoMessage writes
 * through getNumber, so the wire value is the ordinal plus 1. A SeatBid holds its Bid messages as
 * a repeated sub-message field.
 */
package com.almevia.mes.protos.openrtb

import com.almevia.mes.protos.ProtoBuilder
import com.almevia.mes.protos.ProtoMessage
import com.google.protobuf.Internal

/** The OpenRTB 2.x bid response messages MES reports (field numbers of openrtb.proto). */
class BidResponse : ProtoMessage() {
    class SeatBid : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = Builder() }

        class Builder : ProtoBuilder<SeatBid>(SeatBid()) {
            /**
             * Bids become repeated field 1 in the order addBid is called; a SeatBid with no addBid
             * call carries no bids.
             */
            fun addBid(v: Bid) = apply { message.add(1, v) }
            fun setSeat(v: String) = apply { message.set(2, v) }
            /**
             * group is written as a bool in field 3, and false is sent too.
             */
            fun setGroup(v: Boolean) = apply { message.set(3, v) }
        }

        class Bid : ProtoMessage() {
            companion object { @JvmStatic fun newBuilder() = Builder() }

            class Builder : ProtoBuilder<Bid>(Bid()) {
                fun setId(v: String) = apply { message.set(1, v) }
                fun setImpid(v: String) = apply { message.set(2, v) }
                /**
                 * Written with the fixed eight-byte double encoding.
                 */
                fun setPrice(v: Double) = apply { message.set(3, v) }
                fun setAdid(v: String) = apply { message.set(4, v) }
                fun setAdm(v: String) = apply { message.set(6, v) }
                fun addAdomain(v: String) = apply { message.add(7, v) }
                fun setCid(v: String) = apply { message.set(9, v) }
                fun setCrid(v: String) = apply { message.set(10, v) }
                /**
                 * Each attribute becomes one unpacked element of repeated field 11, written as its
                 * enum number; for example, POP is sent as 8.
                 */
                fun addAttr(v: CreativeAttribute) = apply { message.add(11, v) }
                fun setDealid(v: String) = apply { message.set(13, v) }
                fun setBundle(v: String) = apply { message.set(14, v) }
                fun addCat(v: String) = apply { message.add(15, v) }
                fun setLanguage(v: String) = apply { message.set(25, v) }
                fun setTactic(v: String) = apply { message.set(26, v) }
                /**
                 * A Protocol is written as ordinal plus 1, so VAST_4_0 is sent as 7.
                 */
                fun setProtocol(v: Protocol) = apply { message.set(28, v) }
            }
        }
    }
}

/** OpenRTB creative attributes, numbered from 1 as in the spec. */
enum class CreativeAttribute : Internal.EnumLite {
    AUDIO_AUTO_PLAY, AUDIO_USER_INITIATED, EXPANDABLE_AUTOMATIC, EXPANDABLE_CLICK_INITIATED,
    EXPANDABLE_ROLLOVER_INITIATED, VIDEO_IN_BANNER_AUTO_PLAY, VIDEO_IN_BANNER_USER_INITIATED, POP,
    PROVOCATIVE_OR_SUGGESTIVE, ANNOYING, SURVEYS, TEXT_ONLY, USER_INTERACTIVE, WINDOWS_DIALOG_OR_ALERT_STYLE,
    HAS_AUDIO_ON_OFF_BUTTON, AD_CAN_BE_SKIPPED, FLASH;

    /**
     * AUDIO_AUTO_PLAY is 1 and FLASH is 17.
     */
    override fun getNumber() = ordinal + 1

    /**
     * The inverse of getNumber: forNumber(3) returns EXPANDABLE_AUTOMATIC, while 0 or 18 returns
     * null through getOrNull.
     */
    companion object { @JvmStatic fun forNumber(n: Int) = entries.getOrNull(n - 1) }
}

/** OpenRTB video protocols, numbered from 1 as in the spec. */
enum class Protocol : Internal.EnumLite {
    VAST_1_0, VAST_2_0, VAST_3_0, VAST_1_0_WRAPPER, VAST_2_0_WRAPPER, VAST_3_0_WRAPPER, VAST_4_0,
    VAST_4_0_WRAPPER, DAAST_1_0, DAAST_1_0_WRAPPER;

    override fun getNumber() = ordinal + 1

    /**
     * Same numbering from 1: forNumber(10) returns DAAST_1_0_WRAPPER and forNumber(11) returns
     * null.
     */
    companion object { @JvmStatic fun forNumber(n: Int) = entries.getOrNull(n - 1) }
}
