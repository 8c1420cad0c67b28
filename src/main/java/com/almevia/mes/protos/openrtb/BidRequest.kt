/*
 * Typed builders over ProtoMessage for the parts of a bid request. Each setter stores its value
 * under a fixed field number and returns the builder, and build returns the wrapped message. Imp,
 * Source, Content, User and Regs get a bare ProtoBuilder without setters, so the messages they
 * build are empty.
 */
package com.almevia.mes.protos.openrtb

import com.almevia.mes.protos.ProtoBuilder
import com.almevia.mes.protos.ProtoMessage

/** The OpenRTB 2.x bid request messages MES reports (field numbers of openrtb.proto). */
class BidRequest : ProtoMessage() {
    companion object { @JvmStatic fun newBuilder() = Builder() }

    /**
     * Only id (1), device (5) and test (15) can be set; every other request field stays unset.
     */
    class Builder : ProtoBuilder<BidRequest>(BidRequest()) {
        fun setId(v: String) = apply { message.set(1, v) }
        fun setDevice(v: Device) = apply { message.set(5, v) }
        /**
         * Stored as a Boolean, so test is written as a bool. false is also written, since set
         * skips only null.
         */
        fun setTest(v: Boolean) = apply { message.set(15, v) }
    }

    class Imp : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = ProtoBuilder(Imp()) }
    }

    class Device : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = Builder() }

        class Builder : ProtoBuilder<Device>(Device()) {
            /**
             * The geo message is nested as field 4 of the device message.
             */
            fun setGeo(v: Geo) = apply { message.set(4, v) }
        }
    }

    class Geo : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = Builder() }

        class Builder : ProtoBuilder<Geo>(Geo()) {
            fun setCountry(v: String) = apply { message.set(3, v) }
        }
    }

    class Source : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = ProtoBuilder(Source()) }
    }

    class Publisher : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = Builder() }

        class Builder : ProtoBuilder<Publisher>(Publisher()) {
            fun setId(v: String) = apply { message.set(1, v) }
            fun setName(v: String) = apply { message.set(2, v) }
            /**
             * add appends, so each call adds one more occurrence of the repeated field 3, in call
             * order.
             */
            fun addCat(v: String) = apply { message.add(3, v) }
            fun setDomain(v: String) = apply { message.set(4, v) }
        }
    }

    class Content : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = ProtoBuilder(Content()) }
    }

    class App : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = Builder() }

        class Builder : ProtoBuilder<App>(App()) {
            fun setId(v: String) = apply { message.set(1, v) }
            fun setName(v: String) = apply { message.set(2, v) }
            fun setDomain(v: String) = apply { message.set(3, v) }
            /**
             * cat, sectioncat and pagecat are repeated fields 4, 5 and 6, and each add call
             * appends one entry.
             */
            fun addCat(v: String) = apply { message.add(4, v) }
            fun addSectioncat(v: String) = apply { message.add(5, v) }
            fun addPagecat(v: String) = apply { message.add(6, v) }
            fun setVer(v: String) = apply { message.set(7, v) }
            fun setBundle(v: String) = apply { message.set(8, v) }
            fun setPrivacypolicy(v: Boolean) = apply { message.set(9, v) }
            fun setPaid(v: Boolean) = apply { message.set(10, v) }
            fun setPublisher(v: Publisher) = apply { message.set(11, v) }
            /**
             * The only setter that takes a nullable value: passing null leaves content unset
             * instead of clearing an earlier value.
             */
            fun setContent(v: Content?) = apply { message.set(12, v) }
            fun setKeywords(v: String) = apply { message.set(13, v) }
            /**
             * The field numbers skip 14 and 15; they follow openrtb.proto, not the order of the
             * setters.
             */
            fun setStoreurl(v: String) = apply { message.set(16, v) }
        }
    }

    class User : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = ProtoBuilder(User()) }
    }

    class Regs : ProtoMessage() {
        companion object { @JvmStatic fun newBuilder() = ProtoBuilder(Regs()) }
    }
}
