package bidding

import org.json.JSONArray
import org.json.JSONObject

/** One OpenRTB bid of a bid response, read from its JSON. */
class Bid(
    val id: String?, val impId: String?, val adId: String?, val price: Double, val adm: String?,
    val adomain: List<String>, val bundle: String?, val cid: String?, val crid: String?, val tactic: String?,
    val cat: List<String>, val attr: List<Int>, val protocol: Int, val language: String?, val dealId: String?,
    val ext: JSONObject?,
) {
    companion object {
        private fun JSONObject.str(k: String) = if (has(k) && !isNull(k)) getString(k) else null
        private fun JSONArray?.strings() = (0 until (this?.length() ?: 0)).map { this!!.getString(it) }

        @JvmStatic
        fun fromJSONObject(json: JSONObject) = Bid(
            json.str("id"), json.str("impid"), json.str("adid"), json.optDouble("price", 0.0), json.str("adm"),
            json.optJSONArray("adomain").strings(), json.str("bundle"), json.str("cid"), json.str("crid"),
            json.str("tactic"), json.optJSONArray("cat").strings(),
            json.optJSONArray("attr").let { a -> (0 until (a?.length() ?: 0)).map { a!!.getInt(it) } },
            json.optInt("protocol"), json.str("language"), json.str("dealid"), json.optJSONObject("ext"),
        )
    }
}

/** A bid response: its winning bid, its ext values and the id of the request it answers. */
class BidResponse(val bid: Bid?, val ext: Ext?, val bidRequestId: String?) {
    class Ext(val map: Map<String, Any?>)
}

/** A seat of an OpenRTB response with its bids. */
class SeatBidSource(val seat: String?, val bids: List<Bid>, val group: Int)
