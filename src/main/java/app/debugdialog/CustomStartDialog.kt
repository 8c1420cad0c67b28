/*
 * Shows a debug dialog for editing startup settings that are kept as strings in StartPrefs. Lazy
 * properties inflate the layout once and look up each view from it. onCreateDialog installs that
 * root view, fills the fields from stored values and wires the buttons. Confirming writes the
 * checkbox into DebugFlags and every field back to prefs, fires the one-shot dismiss callback and
 * closes the dialog. The views and prefs need a context, so they must not be touched before the
 * fragment is attached.
 */
package app.debugdialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import com.cyvinex.color.common.abtest.debug.AbTestDebugActivity

import happy.paint.number.color.draw.puzzle.R

class CustomStartDialog : DialogFragment() {

    /**
     * Invoked at most once per setting, because onConfirmClicked clears it right after calling it.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Inflated on first access with no parent. Every view property below looks up its child in
     * this single instance, so they all refer to the views the dialog actually shows.
     */
    private val rootView: View? by lazy { createRootView() }
    private val prefs: StartPrefs by lazy { createPrefs() }
    private val okButton: Button? by lazy { createOkButton() }
    private val abTestButton: Button? by lazy { createAbTestButton() }
    private val groupIdEditText: EditText? by lazy { createGroupIdEditText() }
    private val useDayEditText: EditText? by lazy { createUseDayEditText() }
    private val realDayEditText: EditText? by lazy { createRealDayEditText() }
    private val afDataEditText: EditText? by lazy { createAfDataEditText() }
    private val afDelayEditText: EditText? by lazy { createAfDelayEditText() }
    private val splashDelayEditText: EditText? by lazy { createSplashDelayEditText() }
    private val allDebugCheckBox: CheckBox? by lazy { createAllDebugCheckBox() }

    private fun createRootView(): View {
        return LayoutInflater
            .from(requireContext())
            .inflate(R.layout.dialog_custom_start, null)
    }

    private fun createPrefs(): StartPrefs {
        return StartPrefs(requireContext())
    }

    private fun createOkButton(): Button? {
        return rootView?.findViewById(R.id.btnOk)
    }

    private fun createAbTestButton(): Button? {
        return rootView?.findViewById(R.id.abTest)
    }

    private fun createGroupIdEditText(): EditText? {
        return rootView?.findViewById(R.id.editGroupId)
    }

    private fun createUseDayEditText(): EditText? {
        return rootView?.findViewById(R.id.editUseDay)
    }

    private fun createRealDayEditText(): EditText? {
        return rootView?.findViewById(R.id.editRealDay)
    }

    private fun createAfDataEditText(): EditText? {
        return rootView?.findViewById(R.id.editAFData)
    }

    private fun createAfDelayEditText(): EditText? {
        return rootView?.findViewById(R.id.editAFDelay)
    }

    private fun createSplashDelayEditText(): EditText? {
        return rootView?.findViewById(R.id.editSplashDelay)
    }

    private fun createAllDebugCheckBox(): CheckBox? {
        return rootView?.findViewById(R.id.allDebug)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(rootView)
            // Cancelability is set on the fragment, and outside touches are also ignored, so back
            // presses and taps outside do not close the dialog and the OK button is the way out.
            this@CustomStartDialog.isCancelable = false
            setCanceledOnTouchOutside(false)

            // Runs before the listeners are attached and fills the views from prefs each time the
            // dialog is built.
            populateFields()

            okButton?.setOnClickListener { onConfirmClicked(this, it) }
            abTestButton?.setOnClickListener { onAbTestClicked(it) }
        }
    }

    private fun populateFields() {
        // The flag is stored as the text "true" or "false". A missing key defaults to "false",
        // which leaves the box unchecked.
        allDebugCheckBox?.isChecked = prefs.getString("allDebug", "false") == "true"
        groupIdEditText?.setText(prefs.getStringOrEmpty("editGroupId"))
        useDayEditText?.setText(prefs.getStringOrEmpty("editUseDay"))
        realDayEditText?.setText(prefs.getStringOrEmpty("editRealDay"))
        afDataEditText?.setText(prefs.getStringOrEmpty("editAFData"))
        afDelayEditText?.setText(prefs.getStringOrEmpty("editAFDelay"))
        splashDelayEditText?.setText(prefs.getStringOrEmpty("editSplashDelay"))
    }

    /**
     * Saves before invoking the callback, so the callback already sees the new DebugFlags value
     * and the updated stored strings.
     */
    private fun onConfirmClicked(dialog: Dialog, view: View) {
        saveSettings()
        onDismissCallback?.invoke()
        // Cleared so that a later confirm on the same fragment does not fire the same callback
        // again.
        onDismissCallback = null
        dialog.dismiss()
    }

    private fun onAbTestClicked(view: View) {
        startActivity(Intent(context, AbTestDebugActivity::class.java))
    }

    private fun saveSettings() {
        DebugFlags.allDebug = allDebugCheckBox?.isChecked ?: false
        prefs.putString("allDebug", (allDebugCheckBox?.isChecked ?: false).toString())
        prefs.putString("editGroupId", readText(groupIdEditText))
        prefs.putString("editUseDay", readText(useDayEditText))
        prefs.putString("editRealDay", readText(realDayEditText))
        prefs.putString("editAFData", readText(afDataEditText))
        prefs.putString("editAFDelay", readText(afDelayEditText))
        prefs.putString("editSplashDelay", readText(splashDelayEditText))
    }

    /**
     * Trims surrounding whitespace and turns a missing view or text into an empty string; for
     * example, "  7 " is saved as "7".
     */
    private fun readText(editText: EditText?): String {
        return editText?.text?.toString()?.trim().orEmpty()
    }

    /**
     * The dialog exists by this point. It is stretched to full width with content height, and
     * decor padding and background are removed so the layout's own look shows.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(null)
        }
    }

    /**
     * Must be set before the user confirms to take effect; passing null removes it.
     */
    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }
}
