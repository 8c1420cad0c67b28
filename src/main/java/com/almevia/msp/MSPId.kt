/*
 * Starts a background fetch of the MSP user id, but only when UserId has no non-empty cached id.
 */
package com.almevia.msp

import android.content.Context
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.util.AdIdRepo
import com.almevia.msp.util.UserId
import com.almevia.msp.util.UserIdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Asks the id service for this user's MSP id, unless one is cached already. */
internal fun fetchMSPIdIfNecessary(initParams: InitializationParameters, context: Context) {
    if (UserId.getCachedUserId().isNotEmpty()) return
    // Each call creates a new IO-dispatcher scope and returns without waiting, so two calls made
    // before the cache fills can each start a fetch.
    CoroutineScope(Dispatchers.IO).launch {
        UserId.fetchAndCacheUserId(UserIdRequest(initParams.orgId, initParams.appId, MSPManager.getPpid(),
            AdIdRepo.get(context), "", initParams.prebidAPIKey))
    }
}
