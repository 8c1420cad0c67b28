package com.almevia.android.ads.internal.domain

import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object DedupeRecorder {

    /**
     * Newest first; weak references let sessions be collected, and getRecords purges the cleared
     * ones.
     */
    private val records = LinkedList<WeakReference<AdSession>>()

    @Synchronized
    private fun addRecord(record: WeakReference<AdSession>) = records.addFirst(record)

    @Synchronized
    private fun findRecord(adSession: AdSession): WeakReference<AdSession>? {
        // Compares referents with ==, so a cleared reference never matches.
        return records.find { it.get() == adSession }
    }

    @Synchronized
    private fun removeRecord(record: WeakReference<AdSession>) = records.remove(record)

    /**
     * Returns up to [n] records of recently filled ads that are still alive,
     * those of the given ad unit first.
     */
    fun getRecords(adUnitId: String, n: Int = 3): List<AdRecord> {
        synchronized(this) {
            records.removeAll { it.get() == null }
            // sortedBy is stable: records B1, A1, B2 with unit A give A1, B1, B2 before take(n).
            return records.mapNotNull {
                val session = it.get() ?: return@mapNotNull null
                AdRecord(session.adUnitId, session.ad.adId, session.ad.adSetId)
            }.sortedBy { if (it.adUnitId == adUnitId) 0 else 1 }.take(n)
        }
    }

    fun getRecordsToString(adUnitId: String, n: Int = 3): String {
        // Each record becomes "unitId,adId,adSetId", joined by ";".
        return getRecords(adUnitId, n).joinToString(";") { record ->
            "${record.adUnitId},${record.adId},${record.adSetId}"
        }
    }

    /**
     * Enqueue a WeakReference to record AdSession that has been filled,
     * unless it is already recorded.
     */
    fun onAdFilled(adSession: AdSession) {
        if (findRecord(adSession) != null) return
        addRecord(WeakReference(adSession))
    }

    /**
     * Remove a WeakReference record marked by AdSession with delay of 3s.
     */
    fun onAdImpression(adSession: AdSession) {
        val record = findRecord(adSession) ?: return
        // The record stays visible to getRecords for 3000 ms after impression, and removal matches
        // this exact reference.
        CoroutineScope(Dispatchers.Main).launch {
            delay(3000)
            removeRecord(record)
        }
    }
}
