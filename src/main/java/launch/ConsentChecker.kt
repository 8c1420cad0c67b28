package launch

import app.storage.PrefsStore
import consent.ConsentManager

/** What the consent step allows: ads (consent known and given), and the debug entries. */
object ConsentChecker {
    /** Ads may be requested: the consent platform allows it. */
    val isGranted: Boolean get() = ConsentManager.getInstance().isAdsAllowed

    fun isConsented(): Boolean = isGranted

    /** Debug entries are on once DebugDialog's password has been given ("color_debug"). */
    fun isDebugEnabled(): Boolean = PrefsStore.getBoolean("color_debug", false)
}
