/*
 * Rounded search field with a clear button, plus a text label that takes the field's place after a
 * search. Typing fades the clear button in or out and fires emptyCallback when the text becomes
 * empty. The IME search action logs a click event; for non-blank text it also hides the field,
 * copies the query into tvCancel, drops focus and the keyboard, then calls searchCallback. Tapping
 * tvCancel or the clear button brings the field back with focus and keyboard, and the focus
 * listener keeps field and label visibility in step. Text and icon sizes follow the app's text
 * size level.
 */
package com.minovex.bussiness.search.view

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.binding.SearchEditBaseBinding
import app.event.SearchBtnClickEvent
import app.extensions.animateAlphaObject
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.expandTouchArea
import app.extensions.postSafely
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setTextSizeSp
import app.extensions.toResColor
import app.res.ColorResources
import app.util2.lazyValue
import app.util2.toPx
import app.util2.toPxFloat
import com.minovex.App
import com.minovex.base.baseutils.InputMethodUtils
import java.lang.reflect.Field

class SearchEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Inflated with this FrameLayout as parent and attached to it, so the layout's views become
     * children of this view.
     */
    private val mBinding by lazyValue { inflateBinding(context, this) }

    private val bg by lazyValue { createSearchBg() }
    private val clearBg by lazyValue { createClearBg() }

    /**
     * Holds the current clear-button fade so that a new fade, or detaching, can cancel it.
     */
    private var animator: Animator? = null

    /**
     * Receives the trimmed query after an IME search action, and is never called for blank input.
     */
    var searchCallback: ((String) -> Unit)? = null

    /**
     * Called whenever the text becomes empty, including when the clear button empties it.
     */
    var emptyCallback: (() -> Unit)? = null


    init {
        background = bg
        mBinding.imgClearName.background = clearBg


        updateTextSizes()
        mBinding.imgSearchName.imageTintList = ColorStateList.valueOf(ColorResources.text_03.toResColor())
        mBinding.imgClearName.setColorFilter(ColorResources.text_01.toResColor())
        mBinding.imgClearName.attachTouchEvent()
        mBinding.imgClearName.expandTouchArea(8.toPx())
        setCursorDrawable(mBinding.edtName)


        mBinding.edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit


            override fun afterTextChanged(s: Editable?) {
                // Null counts as empty: s?.isEmpty() is null then, and null != false is true.
                if (s?.isEmpty() != false) {
                    emptyCallback?.invoke()
                    animateClearButton(false)
                } else {
                    animateClearButton(true)
                }


            }
        })


        mBinding.edtName.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val content = mBinding.edtName.text.toString().trim()
                    when {
                        content.isEmpty() -> {
                            // Blank input is still logged, with empty keywords, but the view state
                            // is left alone and searchCallback is not called.
                            SearchBtnClickEvent().setBtnName("search_words_btn").setKeyWords("").setSource("void").send()

                        }

                        else -> {
                            SearchBtnClickEvent().setBtnName("search_words_btn").setKeyWords(content).setSource("void").send()
                            // The field is hidden first, then clearFocus makes the focus listener
                            // show tvCancel carrying the query; typing " cat " leaves "cat" on the
                            // label.
                            mBinding.edtName.isVisible = false
                            mBinding.tvCancel.text = content
                            mBinding.edtName.clearFocus()
                            InputMethodUtils.hideKeyboard(context, mBinding.edtName)
                            searchCallback?.invoke(content)
                        }
                    }
                    // Returning true consumes the search action; every other action returns false
                    // so default handling goes on.
                    true
                }

                else -> false
            }
        }

        // On focus the field is shown again and the cursor moves to the end of the existing text;
        // runCatching drops any exception thrown in here.
        mBinding.edtName.setOnFocusChangeListener { v, hasFocus -> runCatching {
            if (hasFocus) {
                mBinding.edtName.isVisible = true
                mBinding.tvCancel.isVisible = false
                mBinding.edtName.setSelection(mBinding.edtName.text?.length ?: 0)
            } else {
                // Losing focus only shows tvCancel; the search action hides the field itself
                // before it clears focus.
                mBinding.tvCancel.isVisible = true
            }
        } }


        mBinding.tvCancel.setClickWithTrigger { focusEditText() }
        // Emptying the text runs afterTextChanged, so emptyCallback fires and the clear button
        // fades out before the field is refocused.
        mBinding.imgClearName.setOnClickListener {
            mBinding.tvCancel.isVisible = false
            mBinding.edtName.setText("")
            focusEditText()
        }
    }


    /**
     * Animate the clear button with fade in/out effect.
     */
    private fun animateClearButton(show: Boolean) {


        if (show) {
            // Every keystroke with non-empty text lands here, so this guard keeps the fade-in from
            // restarting while the button is visible.
            if (mBinding.imgClearName.isVisible) return
            // Alpha is zeroed before the view becomes visible so it does not flash at full opacity
            // ahead of the 100 ms fade.
            mBinding.imgClearName.alpha = 0f
            mBinding.imgClearName.isVisible = true
            animator?.cancel()
            animator = mBinding.imgClearName.animateAlphaObject(
                startAlpha = 0f,
                endAlpha = 1f,
                duration = 100,
                interpolator = LinearInterpolator(),
            )
        } else {
            if (!mBinding.imgClearName.isVisible) return
            animator?.cancel()
            animator = mBinding.imgClearName.animateAlphaObject(
                startAlpha = 1f,
                endAlpha = 0f,
                duration = 50,
                interpolator = LinearInterpolator(),
            ) {
                // Visibility is dropped only when the 50 ms fade ends, so the button stays drawn
                // while it fades.
                mBinding.imgClearName.isVisible = false
            }
        }
    }


    // ---------------------------------------------------------
    // TextSize
    // ---------------------------------------------------------
    private fun updateTextSizes() {
        // Unknown levels fall back to the default branch; "large" gives 20sp text and icons 22
        // (via toPx) on both images.
        val level = App.utils.getTextSizeLevel()
        val iconSize: Int
        val normalSize: Float
        when (level) {
            "large" -> {
                normalSize = 20f
                iconSize = 22.toPx()
            }


            "small" -> {
                normalSize = 18f
                iconSize = 20.toPx()
            }


            else -> {
                normalSize = 16f
                iconSize = 18.toPx()
            }
        }
        mBinding.imgClearName.setLayoutSize(iconSize, iconSize)
        mBinding.imgSearchName.setLayoutSize(iconSize, iconSize)
        mBinding.edtName.setTextSizeSp(normalSize)
        mBinding.tvCancel.setTextSizeSp(normalSize)
    }


    // ---------------------------------------------------------
    // UI builders
    // ---------------------------------------------------------
    private fun setCursorDrawable(editText: EditText) {
        // Any failure, such as the hidden field being absent, is swallowed and the default cursor
        // stays.
        runCatching {
            // A 1 by 10 rectangle in the text_01 colour, with sizes converted through toPx.
            val cursorDrawable = ShapeDrawable(RectShape()).apply {
                intrinsicWidth = 1.toPx()
                intrinsicHeight = 10.toPx()
                paint.color = ColorResources.text_01.toResColor()
            }


            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    editText.textCursorDrawable = cursorDrawable
                }


                else -> {
                    // Before API 29 the cursor drawable is only reachable through the hidden field
                    val field: Field = TextView::class.java.getDeclaredField("mCursorDrawable")
                    field.isAccessible = true
                    // The same drawable fills both entries of the array.
                    field[editText] = arrayOf(cursorDrawable, cursorDrawable)
                }
            }
        }
    }


    private companion object {
        private fun inflateBinding(context: Context, parent: ViewGroup): SearchEditBaseBinding {
            // attachToParent is true, so the inflated views are added to parent at once.
            return SearchEditBaseBinding.inflate(LayoutInflater.from(context), parent, true)
        }


        private fun createSearchBg(): GradientDrawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                color = ColorStateList.valueOf(ColorResources.text_05.toResColor())
                // With a radius of 58 (via toPx) the ends are fully rounded for any field up to
                // twice that tall.
                cornerRadius = 58.toPxFloat()
            }
        }


        private fun createClearBg(): GradientDrawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                color = ColorStateList.valueOf(ColorResources.bg_01.toResColor())
                cornerRadius = 58.toPxFloat()
            }
        }


    }


    /**
     * Shared by the label click and the clear button: shows the field, focuses it and asks for the
     * keyboard at once.
     */
    private fun focusEditText() {
        mBinding.edtName.isVisible = true
        mBinding.edtName.requestFocus()
        InputMethodUtils.showKeyboard(context, mBinding.edtName)
    }


    /**
     * Does nothing when detached or unfocused; otherwise the keyboard is requested 150 ms later
     * through postSafely.
     */
    fun showKeyboardIfFocused() {
        if (!isAttachedToWindow) return
        if (mBinding.edtName.isFocused) {
            postSafely(150) {
                InputMethodUtils.showKeyboard(context, mBinding.edtName)
            }
        }
    }


    fun showKeyboard() {
        if (!isAttachedToWindow) return
        InputMethodUtils.hideKeyboard(context, mBinding.edtName)
    }


    /**
     * Focus is requested immediately, while the keyboard is shown 300 ms later through
     * postSafely.
     */
    fun focusWithKeyboard() {
        mBinding.edtName.requestFocus()
        postSafely(300) {
            InputMethodUtils.showKeyboard(context, mBinding.edtName)
        }

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running clear-button fade once the view leaves the window.
        animator?.cancel()
    }


}
