/*
 * Maps each MES event class to a ProtoMessage by position: the nth value given to msg or fill
 * becomes field n. The nested request, response and signal objects are mapped first and set as
 * sub-messages. Reordering the arguments therefore changes the field numbers on the wire. Only the
 * get_ad event yields a GetAdEvent; every other event yields a plain ProtoMessage typed as
 * MessageLite.
 */
package com.almevia.mes.android.data.mapper

import com.almevia.mes.android.data.AppSignal
import com.almevia.mes.android.data.DeviceSignal
import com.almevia.mes.android.data.MesAdBidLostEvent
import com.almevia.mes.android.data.MesAdClickEvent
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import com.almevia.mes.android.data.MesAdRequest
import com.almevia.mes.android.data.MesAdRequestEvent
import com.almevia.mes.android.data.MesAdResponse
import com.almevia.mes.android.data.MesAdResponseEvent
import com.almevia.mes.android.data.MesGetAdEvent
import com.almevia.mes.android.data.MesLoadAdEvent
import com.almevia.mes.android.data.MesSdkInitEvent
import com.almevia.mes.android.data.MesUserSignalEvent
import com.almevia.mes.android.data.SdkSignal
import com.almevia.mes.protos.GetAdEvent
import com.almevia.mes.protos.ProtoMessage
import com.google.protobuf.Internal
import com.google.protobuf.MessageLite

/**
 * Turns the SDK's events into the messages MES receives. Fields are numbered in the order the
 * event classes declare them, from 1; an enum of the SDK goes as its ordinal, a null stays unset.
 */
object EventMapper {
    /**
     * A value that is an EnumLite is kept as it is, so ProtoMessage writes it with its own
     * getNumber. Other enums become their ordinal. A null is skipped by set and leaves a gap
     * instead of shifting the later fields: fill(5L, null, "x") sets field 1 to 5L and field 3 to
     * "x".
     */
    private fun <M : ProtoMessage> M.fill(vararg values: Any?) = apply {
        values.forEachIndexed { i, v -> set(i + 1, if (v is Enum<*> && v !is Internal.EnumLite) v.ordinal else v) }
    }

    private fun msg(vararg values: Any?) = ProtoMessage().fill(*values)

    /**
     * The ext block goes in field 3 as a sub-message with nine positional fields. isTest appears
     * twice: it is passed into BidRequestMapper and is also field 7 of this message.
     */
    private fun map(r: MesAdRequest) = msg(
        r.sentRequestAtMillis, r.bidRequest?.let { BidRequestMapper.map(it, r.isTest) },
        r.ext.run { msg(docId, sessionId, source, position, placementId, buckets, adSlotId, userId, adNetworkPlacementId) },
        r.org, r.app, r.isOpenRtb, r.isTest,
    )

    /**
     * A null response maps to null, so the enclosing event leaves that field unset.
     */
    private fun map(r: MesAdResponse?) = r?.run {
        msg(receivedResponseAtMillis, adType, bid?.let { BidResponseMapper.map(it) }, title, body, advertiser, adScreenshot, fullScreenshot)
    }

    /**
     * Any value here whose type ProtoMessage cannot write makes serialization throw, so each
     * signal field must be a String, number, Boolean, ByteArray, EnumLite, message or a list of
     * these.
     */
    private fun map(s: SdkSignal) = s.run { msg(orgId, appId, mspId, sdkVersion, platform, clientTs, uuid) }

    private fun map(s: DeviceSignal) = s.run {
        msg(make, model, os, osv, kernelv, w, h, orientation, volumeLevel, brightness, batteryLevel, batteryStatus,
            thermalStatus, totalMemoryBytes, availableMemoryBytes, totalStorageBytes, availableStorageBytes,
            isLowPowerMode, isLowDataMode, fontSize, theme, carrier, mccmnc, connectionType, country, timezone,
            locale, ua, ifa, ifv, lmt)
    }

    private fun map(s: AppSignal) = s.run { msg(name, bundle, ver, domain, page, ppid) }

    fun map(e: MesAdBidLostEvent): MessageLite =
        e.run { msg(ts, map(adRequest), map(adResponse), winnerBidderName, winnerPrice, mspSdkVersion) }

    fun map(e: MesAdClickEvent): MessageLite = e.run { msg(ts, map(adRequest), map(adResponse), mspSdkVersion) }

    fun map(e: MesAdHideEvent): MessageLite = e.run { msg(ts, map(adRequest), map(adResponse), reason, mspSdkVersion) }

    fun map(e: MesAdImpressionEvent): MessageLite = e.run { msg(ts, map(adRequest), map(adResponse), mspSdkVersion) }

    fun map(e: MesAdReportEvent): MessageLite =
        e.run { msg(ts, map(adRequest), map(adResponse), reason, description, mspSdkVersion) }

    fun map(e: MesAdRequestEvent): MessageLite = e.run { msg(clientTs, map(adRequest), mspSdkVersion) }

    fun map(e: MesAdResponseEvent): MessageLite =
        e.run { msg(clientTs, map(adRequest), map(adResponse), latency, errorCode, errorMessage, mspSdkVersion) }

    /**
     * fill works on the GetAdEvent instance directly, so this event gets its own message type but
     * the same positional numbering as the others.
     */
    fun map(e: MesGetAdEvent): GetAdEvent =
        e.run { GetAdEvent().fill(clientTs, map(adRequest), map(adResponse), errorCode, errorMessage, mspSdkVersion) }

    /**
     * adRequest may be null only here, so it is mapped only when present; when absent, field 2
     * stays unset.
     */
    fun map(e: MesLoadAdEvent): MessageLite = e.run {
        msg(clientTs, adRequest?.let { map(it) }, map(adResponse), org, app, latency, errorCode, errorMessage,
            filledFromCache, mspSdkVersion)
    }

    /** The per-network times go as a proto map: entries of (network, ms). */
    fun map(e: MesSdkInitEvent): MessageLite = e.run {
        // The map becomes field 6 as a list of two-field messages with the key in field 1 and the
        // value in field 2. ProtoMessage writes each list element as its own occurrence of field
        // 6. An empty map stores an empty list, which writes nothing.
        msg(clientTs, org, app, latency, totalCompleteTime, completeTimeByAdNetwork.map { (k, v) -> msg(k, v) },
            mspSdkVersion, mspId, ifa, batteryLevel, batteryStatus, fontSize, timeZone, availableMemoryBytes,
            isLowPowerMode, isLowDataMode, ppid, map(sdkSignal), map(deviceSignal), map(appSignal))
    }

    fun map(e: MesUserSignalEvent): MessageLite = e.run { msg(type, map(sdkSignal), map(deviceSignal), map(appSignal)) }
}
