@file:JvmName("InviteHelper")

package app.preview

import app.abtest.ABTestManager2
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import app.res.StringIds
import app.util.decryptHex

/*
 * Handles invitation-related logic (template text, clipboard, feature flag).
 *
 * Usage:
 *
 * // Check if invite feature is enabled
 * if (isInviteEnabled()) { ... }
 *
 * // Copy invite text to clipboard
 * copyToClipboard(context, getInviteText(resources, id))
 */

private val INVITE_TEMPLATES = arrayListOf(
    StringIds.invite_template_1,
    StringIds.invite_template_2,
    StringIds.invite_template_3
)

/**
 * Obtain the share text (for copying or sharing)
 */
fun getInviteText(res: Resources, id: String): String {
    // Picks one of the three templates at random on each call, so repeated calls for the same id
    // can return different text.
    val template = res.getString(INVITE_TEMPLATES.random())
    // The id goes through HexDecryptor before it is placed in the path, and the alert query flag
    // is always appended.
    val shareUrl = "https://s.zencolor.app/${decryptHex(id)}?alert=1"
    return "$template $shareUrl Zen Color - Color by number"
}

/**
 * Copy the invite text to clipboard
 */
fun copyToClipboard(context: Context, str: String) {
    // When the clipboard service is unavailable, nothing is copied and no error is raised.
    ContextCompat.getSystemService(context, ClipboardManager::class.java)
        ?.setPrimaryClip(ClipData.newPlainText("ZenColorInvite", str))
}

/**
 * Whether the invite feature is enabled (controlled by AB test key: color_finish_invite)
 */
fun isInviteEnabled(): Boolean {
    // Any other flag value, including a missing one, leaves the feature disabled.
    return ABTestManager2.getString("color_finish_invite") == "on"
}
