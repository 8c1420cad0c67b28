/*
 * Sends an analytics event at most once per stored preference key. The key is built from the event
 * name and may be prefixed by a country code.
 */
package ad

import app.event.BaseEvent
import app.extensions.send
import app.log.Log
import app.storage.PrefsStore

object AdAnalyzer {
fun<T: BaseEvent> reportAnalyzeOnce(event: T, country:String?=null){
    // Example: eventName "x" with country "us" gives "us_analyze_x", and a null or empty country
    // gives "analyze_x".
    val key = if(country.isNullOrEmpty()) "analyze_${event.eventName}" else "${country}_analyze_${event.eventName}"
    val hasReport = PrefsStore.getBoolean(key,false)
    Log.error("AdGrtAnalyzer","grt_ltvtop "+" sendWithCheck key=$key "+" hasreport="+hasReport)
    // Only the first call for each key sends its event.
    if(!hasReport){
        PrefsStore.putBoolean(key,true)
        event.send()
    }
}
}
