package policy

import android.app.Activity
import android.net.Uri
import app.storage.ChannelInfo
import consent.ConsentManager

/** The privacy policy links and the consent platform's privacy options form. */
object PolicyHelper {
    /** The policy page in the app's language (lang parameter). */
    fun getLocalizedPrivacyUrl(url: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter("lang", ChannelInfo.getLanguage()).build().toString()

    /** The privacy options entry is offered only where the consent platform requires it. */
    fun isPolicyAccepted(): Boolean = ConsentManager.getInstance().isPrivacyOptionsRequired

    /** Opens the privacy options form; [onError] runs when the form fails. */
    fun showPolicyDialog(activity: Activity, onError: () -> Unit) =
        ConsentManager.getInstance().showPrivacyOptions(activity) { onError() }
}
