/*
 * Converts parsed seat-bid sources into OpenRTB protobuf BidResponse messages. map(SeatBidSource)
 * builds each nested bid through map(Bid) and adds them in source order.
 */
package com.almevia.mes.android.data.mapper

import bidding.Bid
import bidding.SeatBidSource
import com.almevia.mes.protos.openrtb.BidResponse
import com.almevia.mes.protos.openrtb.CreativeAttribute
import com.almevia.mes.protos.openrtb.Protocol

object BidResponseMapper {
    fun map(source: SeatBidSource): BidResponse.SeatBid = BidResponse.SeatBid.newBuilder().apply {
        // A nullable field is set only when non-null; otherwise the protobuf default stays.
        source.seat?.apply { setSeat(this) }
        source.bids.forEach { bid -> addBid(map(bid)) }
        // group is an int flag: 0 gives false, and any other value gives true.
        setGroup(source.group != 0)

    }.build()

    fun map(source: Bid) : BidResponse.SeatBid.Bid = BidResponse.SeatBid.Bid.newBuilder().apply {
        source.id?.apply { setId(this) }
        source.impId?.apply { setImpid(this) }
        source.adId?.apply { setAdid(this) }
        source.adomain.forEach { addAdomain(it) }
        setPrice(source.price)
        source.adm?.apply { setAdm(this) }
        source.bundle?.apply { setBundle(this) }
        source.cid?.apply { setCid(this) }
        source.crid?.apply { setCrid(this) }
        source.tactic?.apply { setTactic(this) }
        source.cat.forEach { addCat(it) }
        // Attribute numbers with no CreativeAttribute constant make forNumber return null, so they
        // are dropped. The protocol on the next line is handled the same way.
        source.attr.forEach { CreativeAttribute.forNumber(it)?.apply { addAttr(this) } }
        Protocol.forNumber(source.protocol)?.apply { setProtocol(this) }
        source.language?.apply { setLanguage(this) }
        source.dealId?.apply { setDealid(this) }
    }.build()
}
