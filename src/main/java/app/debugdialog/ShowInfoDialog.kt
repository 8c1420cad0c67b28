/*
 * Displays a selectable text message in a titleless dialog that closes when its cancel button is
 * pressed. setMessage must be called before onCreateDialog, because the text is copied into the
 * TextView only while the dialog is built; later calls do not change what is shown. The root view
 * is inflated lazily once and both child views are looked up from it. onStart widens the window to
 * full width with no decor padding or background.
 */
package app.debugdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import happy.paint.number.color.draw.puzzle.R

class ShowInfoDialog : DialogFragment() {

    /**
     * Empty until setMessage is called, and shown as-is.
     */
    private var message: String = ""

    private val rootView: View? by lazy { createRootView() }
    private val cancelButton: Button? by lazy { createCancelButton() }
    private val contentView: TextView? by lazy { createContentView() }

    private fun createRootView(): View {
        return LayoutInflater
            .from(requireContext())
            .inflate(R.layout.dialog_show_info, null)
    }

    private fun createCancelButton(): Button? {
        return rootView?.findViewById(R.id.btnCancel)
    }

    private fun createContentView(): TextView? {
        return rootView?.findViewById(R.id.tvContent)
    }

    fun setMessage(message: String) {
        this.message = message
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(rootView)

            contentView?.text = message
            // Lets the user select and copy the message text.
            contentView?.setTextIsSelectable(true)

            cancelButton?.setOnClickListener {
                dismissDialog(this, it)
            }
        }
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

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
}
