/*
 * Mutable options for CenterDialog, filled in place by its Builder; by default a dialog is
 * cancelable and closes on an outside touch.
 */
package app.dialog

import android.view.View

data class DialogConfig(
    var title: String? = null,
    var message: String? = null,
    var primaryText: String? = null,
    var secondaryText: String? = null,
    var onPrimary: (() -> Unit)? = null,
    var onSecondary: (() -> Unit)? = null,
    var customContent: View? = null,
    var cancelable: Boolean = true,
    var canceledOnTouchOutside: Boolean = true
)
