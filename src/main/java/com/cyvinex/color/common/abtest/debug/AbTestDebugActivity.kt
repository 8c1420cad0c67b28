/*
 * Shows a debug screen where the user picks one value for each A/B test key, adds custom values
 * and turns ABTestManager2's debug mode on or off. onCreate adds the key beans from
 * ABTestManager2.debugHelper to keyBeans, sorts them by name and draws them with refreshList. Each
 * check or added value changes the beans in place and then rebuilds the whole list. The switch
 * writes isDebugMode at once on every click, while debugHelper.update is called only from the OK
 * button, which then closes the screen.
 */
package com.cyvinex.color.common.abtest.debug

import app.abtest.ABTestManager2
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import happy.paint.number.color.draw.puzzle.R

class AbTestDebugActivity : AppCompatActivity(R.layout.activity_abtest_debug) {
    /**
     * The layout passed to the constructor is set during super.onCreate, so these lazy views must
     * not be read before that call.
     */
    private val containerLayout: LinearLayout by lazy { findContainer(this@AbTestDebugActivity) }
    private val openSwitch: CheckBox by lazy { findOpenSwitch(this@AbTestDebugActivity) }
    private val okButton: Button by lazy { findOkButton(this@AbTestDebugActivity) }
    /**
     * Filled once in onCreate; refreshList draws exactly this list and onOkClicked hands it to
     * debugHelper.update.
     */
    private val keyBeans = ArrayList<DebugKeyBean>()

    companion object {
        private fun findOkButton(activity: AbTestDebugActivity): Button {
            return activity.findViewById(R.id.btnOk)
        }

        private fun findContainer(activity: AbTestDebugActivity): LinearLayout {
            return activity.findViewById(R.id.container)
        }

        private fun findOpenSwitch(activity: AbTestDebugActivity): CheckBox {
            return activity.findViewById(R.id.openSwitch)
        }

        // Reads the checkbox itself rather than the view argument, and sets the global flag right
        // away whether or not OK is pressed later.
        private fun onSwitchClicked(activity: AbTestDebugActivity, view: View) {
            val isChecked = activity.openSwitch.isChecked
            ABTestManager2.isDebugMode = isChecked
        }

        // If debugHelper is null, the update is skipped but the screen still closes.
        private fun onOkClicked(activity: AbTestDebugActivity, view: View) {
            ABTestManager2.debugHelper?.update(activity.keyBeans)
            activity.finish()
        }

        // Appends a non-default, unselected value, even when the input is empty or repeats an
        // existing value; if values is null nothing is added, but the list is still redrawn.
        private fun onValueAdded(text: EditText, bean: DebugKeyBean, activity: AbTestDebugActivity, dialog: DialogInterface, which: Int) {
            val input = text.text.toString()
            val element = DebugValueBean(input).apply {
                this.selected = false
            }
            bean.values?.add(element)
            activity.refreshList()
        }

        private fun onDialogCancel(dialog: DialogInterface?, which: Int) {

        }

        private fun onKeyClicked(activity: AbTestDebugActivity, key: DebugKeyBean, view: View?) {
            activity.showAddValueDialog(key)
        }

        private fun onValueChecked(
            key: DebugKeyBean,
            value: DebugValueBean,
            activity: AbTestDebugActivity,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // Only one value per key stays selected
            key.values?.forEach { value ->
                value.selected = false
            }
            // Unchecking a value therefore leaves the key with no selected value.
            value.selected = isChecked
            // A full redraw is needed so the other checkboxes of this key show their cleared
            // state.
            activity.refreshList()
        }
    }

    /**
     * Fixed 80 px row with a 2 px top margin; -0x1 is opaque white and -0x1000000 is opaque black;
     * a null name shows a fixed fallback label.
     */
    private fun createKeyView(key: DebugKeyBean): TextView {
        return TextView(this@AbTestDebugActivity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 80
            ).also { it.topMargin = 2 }
            setPadding(10, 0, 0, 0)
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(-0x1)
            textSize = 18f
            setTextColor(-0x1000000)
            text = key.name ?: "未知"
            setOnClickListener { onKeyClicked(this@AbTestDebugActivity, key, it) }
        }
    }

    private fun createValueRow(
        key: DebugKeyBean,
        value: DebugValueBean
    ): View {
        // For example, a value "B" with default false shows "---- B" followed by the custom
        // marker.
        val flag = if (value.default) "(默认)" else "(自定义)"
        return FrameLayout(this@AbTestDebugActivity).apply {
            setBackgroundColor(-1)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            addView(TextView(this@AbTestDebugActivity).apply {
                setPadding(30, 0, 0, 10)
                textSize = 14f
                setTextColor(Color.GRAY)
                text = "---- " + value.value + flag
            }, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER_VERTICAL
            })
            addView(CheckBox(this@AbTestDebugActivity).apply {
                buttonTintList = ColorStateList.valueOf(Color.BLACK)
                // Set before the listener is attached, so drawing the row does not call
                // onValueChecked.
                isChecked = value.selected
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onValueChecked(
                        key,
                        value,
                        this@AbTestDebugActivity,
                        buttonView,
                        isChecked
                    )
                }
            }, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                it.marginEnd = 20
            })
        }
    }

    /**
     * Throws away every view and rebuilds it, so each key header is followed by its own value rows
     * and all listeners are new.
     */
    private fun refreshList() {
        containerLayout.removeAllViews()
        keyBeans.forEach { key ->
            containerLayout.addView(createKeyView(key))
            key.values?.forEach { value ->
                containerLayout.addView(createValueRow(key, value))
            }
        }
    }

    private fun showAddValueDialog(key: DebugKeyBean) {
        // The OK button passes the typed text to onValueAdded; cancel only dismisses.
        val builder = AlertDialog.Builder(this@AbTestDebugActivity, androidx.appcompat.R.style.Base_Theme_AppCompat_Light_Dialog)
        builder.setTitle("添加value")
        val text = EditText(this@AbTestDebugActivity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        builder.setView(text)
        text.setHintTextColor(Color.GRAY)
        text.setTextColor(Color.BLACK)
        text.hint = "为" + key.name + "添加value"
        builder.setPositiveButton(
            "OK"
        ) { dialog, which ->
          onValueAdded(text, key, this@AbTestDebugActivity, dialog, which)
        }
        builder.setNegativeButton(
            "cancel"
        ) { dialog, which -> onDialogCancel(dialog, which) }
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ABTestManager2.debugHelper?.keys?.let {
            keyBeans.addAll(it)
        }

        if (keyBeans.size > 1) {
            // ArrayList.sortWith is stable, so keys with equal names keep their order from the
            // helper.
            keyBeans.sortWith(DebugKeyNameComparator())
        }

        refreshList()
        // Setting the state here does not call onSwitchClicked, because the switch uses a click
        // listener that is attached afterwards.
        openSwitch.isChecked = ABTestManager2.isDebugMode

        openSwitch.setOnClickListener { onSwitchClicked(this@AbTestDebugActivity, it) }
        okButton.setOnClickListener { onOkClicked(this@AbTestDebugActivity, it) }
    }
    
    private class DebugKeyNameComparator: Comparator<DebugKeyBean> {
        override fun compare(o1: DebugKeyBean?, o2: DebugKeyBean?): Int {
            // compareValues puts null names before any non-null name.
            return compareValues(o1?.name, o2?.name)
        }
    }
}
