/*
 * Holds the bid request's id and a device whose geo country starts as null. The other classes only
 * carry values for parts of a request, and the app source nests a publisher source.
 */
package rtb

/** The OpenRTB request MES reports of an ad request: its id and the device's country. */
class BidRequestBuilder {
    /**
     * Stays empty until setRequestId is called.
     */
    var id: String = ""
    val device = DeviceSource()

    fun setRequestId(requestId: String) { id = requestId }
}

class DeviceSource { val geo = Geo() }

class Geo { var country: String? = null }

class ImpSource

class SupplyChainSource

class ContentSource

class UserSource

class RegsSource

class PublisherSource(val id: String, val name: String, val cat: List<String>?, val domain: String)

class AppSource(
    val id: String, val name: String, val domain: String, val cat: List<String>?, val sectionCat: List<String>?,
    val pageCat: List<String>?, val ver: String, val bundle: String, val privacyPolicy: Int, val paid: Int,
    val publisher: PublisherSource, val keywords: String, val storeUrl: String,
)
