package ad

import app.event.BaseEvent
import app.extensions.disposeIfNeeded
import app.log.Log
import app.storage.PrefsStore

object AdAnalyzer {
fun<T: BaseEvent> reportAnalyzeOnce(event: T, country:String?=null){
    // One stored flag per event name, or per country and event name when a country is given.
    val ks = if(country.isNullOrEmpty()) "analyze_${event.eventName}" else "${country}_analyze_${event.eventName}"
    val hasReport = PrefsStore.getBoolean(ks,false)
    Log.error("AdGrtAnalyzer","grt_ltvtop "+" sendWithCheck key=$ks "+" hasreport="+hasReport)
    // Only the first call for each key reaches disposeIfNeeded.
    if(!hasReport){
        PrefsStore.putBoolean(ks,true)
        event.disposeIfNeeded()
    }
}
}
