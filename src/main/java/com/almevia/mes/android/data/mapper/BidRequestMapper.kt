/*
 * Converts a BidRequestBuilder into an OpenRTB protobuf BidRequest. The public map copies the
 * request id, builds the device through the DeviceSource overload and sets the test flag from its
 * argument. Kotlin picks among the private map overloads by parameter type. The app overload calls
 * the publisher overload, so a nested message is built before its parent's build() call.
 */
package com.almevia.mes.android.data.mapper

import com.almevia.mes.protos.openrtb.BidRequest
import rtb.BidRequestBuilder
import rtb.AppSource
import rtb.DeviceSource
import rtb.ImpSource
import rtb.RegsSource
import rtb.UserSource
import rtb.PublisherSource
import rtb.SupplyChainSource
import rtb.ContentSource

object BidRequestMapper {
    /**
     * The result holds only id, device and test, and isTest comes from the caller rather than from
     * source.
     */
    fun map(source: BidRequestBuilder, isTest: Boolean): BidRequest = BidRequest.newBuilder()
        .setId(source.id)
        .setDevice(map(source.device))
        .setTest(isTest)
        .build()



    // mapping functions starts here
    private fun map(source: ImpSource): BidRequest.Imp {
        return BidRequest.Imp.newBuilder()
            .build()
    }

    private fun map(source: DeviceSource): BidRequest.Device {
        val build =  BidRequest.Device.newBuilder()

        // Geo is attached only when the country is non-null, so a null country leaves the device
        // without a geo message.
        source.geo.country?.apply {
            build.setGeo(BidRequest.Geo.newBuilder().setCountry(this).build())
        }

        return build.build()
    }

    private fun map(source: SupplyChainSource): BidRequest.Source {
        return BidRequest.Source.newBuilder()
            .build()
    }

    /**
     * Categories are added one at a time, and a null cat list adds none.
     */
    private fun map(source: PublisherSource): BidRequest.Publisher {
        return BidRequest.Publisher.newBuilder()
            .setId(source.id)
            .setName(source.name)
            .apply { source.cat?.forEach { addCat(it) } }
            .setDomain(source.domain)
            .build()
    }

    private fun map(source: ContentSource) : BidRequest.Content {
        BidRequest.Content.newBuilder()
        throw NullPointerException()
    }

    private fun map(source: AppSource): BidRequest.App {
        // privacyPolicy and paid are ints turned into booleans: 0 gives false, and any other
        // value, such as 1, gives true.
        return BidRequest.App.newBuilder()
            .setId(source.id)
            .setName(source.name)
            .setDomain(source.domain)
            .apply {
                // A null category list is skipped, so its repeated field stays empty.
                source.cat?.forEach { addCat(it) }
                source.sectionCat?.forEach { addSectioncat(it) }
                source.pageCat?.forEach { addPagecat(it) }
            }
            .setVer(source.ver)
            .setBundle(source.bundle)
            .setPrivacypolicy(source.privacyPolicy != 0)
            .setPaid(source.paid != 0)
            .setPublisher(map(source.publisher))
            .setContent(null as BidRequest.Content?)
            .setKeywords(source.keywords)
            .setStoreurl(source.storeUrl)
            .build()
    }

    private fun map(source: UserSource): BidRequest.User {
        return BidRequest.User.newBuilder()
            .build()
    }

    private fun map(source: RegsSource): BidRequest.Regs {
        return BidRequest.Regs.newBuilder()
            .build()
    }
}
