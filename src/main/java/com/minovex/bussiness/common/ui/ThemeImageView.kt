/*
 * Shows a theme image and cross-fades to each new bitmap. changeBitmap stores the new bitmap, and
 * while mDrawingBitmap is set, onDraw paints it over the image view's own content through mMatrix
 * and mPaint. A shared ValueAnimator raises the paint's alpha from 0 to 255 over 200 ms. When the
 * fade ends, or a newer bitmap or stopAnim cuts it short, restoreSource makes the bitmap the
 * view's own image and stops the overlay. A gradient mask chosen by setAldaTixMode can cover the
 * bottom band, and the view follows SkinManager changes while attached.
 */
package com.minovex.bussiness.common.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.graphics.withSave
import com.minovex.bussiness.collect.ui.CollectPreviewImageView
import com.minovex.bussiness.collect.ui.CropGravity
import contract.CollectContract
import library.LibraryFragment
import app.log.Log
import app.res.DimenIds
import app.res.DrawableIds
import skin.SkinManager
import skin2.SkinHelper

class ThemeImageView : CollectPreviewImageView, CollectContract {

    /**
     * The mask drawn in the bottom band while showMask is set, which is either mAldaTixMask or
     * defaultDrawable.
     */
    private var currentDrawable: Drawable? = null
    private var showMask = false
    /**
     * Created on the first changeBitmap and reused for every later fade, so its listeners are
     * attached only once.
     */
    var animator: Animator? = null
    private var currentBitmap: Bitmap? = null

    private var previousBitmap: Bitmap? = null

    private var mAnimatorCategory: String? = null

    /**
     * True while a new bitmap is fading in over the current image. onDraw draws the overlay only
     * while it is set, and restoreSource clears it.
     */
    private var mDrawingBitmap = false
    /**
     * Read in onAnimationEnd, which also runs after a cancel: while it is true, the end callback
     * skips restoreSource. restoreSource and stopAnim set it back to false.
     */
    private var mCanceled = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setAldaTixMode(false)
    }

    private fun createGradient(
        colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.BOTTOM_TOP,
        cornerRadius: Float = 0f
    ): GradientDrawable {
        val drawable = GradientDrawable(orientation, colors)
        drawable.cornerRadius = cornerRadius
        return drawable
    }

    private var defaultDrawable: Drawable? = null

    /**
     * Crop transform for the fading bitmap. computeCropMatrix receives this instance, and a
     * non-null result is copied back into it.
     */
    private val mMatrix by lazy {
        Matrix()
    }
    /**
     * A bottom-to-top gradient that goes from an opaque colour to the same colour at zero alpha.
     */
    private val mAldaTixMask by lazy {
        createGradient(
            intArrayOf(
                Color.parseColor("#6497BF"),
                Color.parseColor("#006497BF")
            )
        )
    }

    /**
     * Height of the bottom band the mask covers, or 0 when no resources are available.
     */
    private val shadowHeight by lazy {
        context?.resources?.getDimensionPixelOffset(DimenIds.s160) ?: 0
    }

    /**
     * The paint's alpha is the fade progress, and filtering smooths the scaled bitmap.
     */
    val mPaint by lazy {
        Paint().apply {
            isFilterBitmap = true
        }
    }

    fun showMaskNow() {
        // Resets the mask to full opacity before it is shown.
        currentDrawable?.alpha = 255
        showMask = true
        invalidate()
    }

    fun changeBitmap(
        isAldaTixMode: Boolean,
        bitmap: Bitmap?,
        currentCategoryKey: String,
        targetCategoryKey: String
    ) {
        // A null or recycled bitmap is ignored, and any fade already running carries on.
        if (bitmap == null || bitmap.isRecycled) {
            return
        }
        // Compares against the last faded-in bitmap, or against the image view's own bitmap before
        // any fade. Passing the same instance again does nothing.
        val currentBitmap = currentBitmap ?: (drawable as? BitmapDrawable)?.bitmap
        if (bitmap == currentBitmap) {
            return
        }
        // AldaTix mode always centres the crop; otherwise the theme's crop gravity applies.
        val gravity = if (isAldaTixMode) CropGravity.CENTER else mThemeCropGravity
        val matrix = computeCropMatrix(
            mMatrix,
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            gravity
        )
        // When computeCropMatrix returns null, the previous mMatrix is kept.
        if (matrix != null) {
            mMatrix.set(matrix)
        }
        Log.error("video_change", "current: $currentCategoryKey  target: $targetCategoryKey  mAnimatorCategory: $mAnimatorCategory")
        // A running fade is finished on the spot: restoreSource makes its target the view's image,
        // so the new fade starts over that image.
        if (animator?.isRunning == true) {
            Log.error("video_change", "cancel $mAnimatorCategory")
            mCanceled = true
            restoreSource()
            animator?.cancel()
        }
        mDrawingBitmap = true
        // The old image stays as the view's content underneath while the new bitmap fades in over
        // it.
        previousBitmap = currentBitmap
        this.currentBitmap = bitmap
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 255).apply {
                addUpdateListener {
                    // Each frame sets the overlay's alpha, which runs from 0 to 255, and then
                    // redraws.
                    mPaint.alpha = it.animatedValue as Int
                    invalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // On a normal end, the new bitmap becomes the view's image, so the overlay is
                    // no longer needed.
                    override fun onAnimationEnd(animation: Animator) {
                        if (!mCanceled) {
                            restoreSource()
                        }
                        Log.error("video_change", "end $mAnimatorCategory")
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        Log.error("video_change", "cancel $mAnimatorCategory")
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                duration = 200
            }
        }
        // start() plays from the beginning, so the alpha restarts at 0 for every bitmap.
        animator?.start()
    }

    private fun restoreSource() {
        // Only a live bitmap is set as the image. In every case the drawable is made opaque again
        // and the overlay is turned off.
        if (currentBitmap != null && !currentBitmap!!.isRecycled) {
            setImageBitmap(currentBitmap)
        }
        drawable?.alpha = 255
        mDrawingBitmap = false
        mCanceled = false
        Log.error("video_change", "updateSceneSource animationEnd")
    }

    override fun changeTheme() {
        // A skin change reloads the default mask from the new skin and picks the mask again for
        // the current library mode.
        defaultDrawable = SkinHelper.getInstance().getDrawable(DrawableIds.shape_new_fade_up_gradient_bg)
        setAldaTixMode(LibraryFragment.isAldaTixMode())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so changeTheme runs for skin changes only during that
        // time.
        SkinManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinManager.getInstance().removeObserver(this)
    }

    override fun onDraw(canvas: Canvas) {
        // The image view draws inside a save and restore, so its canvas changes do not affect the
        // overlay and mask drawn after it.
        canvas.withSave {
            super.onDraw(canvas)
        }
        // The overlay is drawn after the base image so the fade covers the old picture, and the
        // mask is drawn last so it stays on top.
        if (mDrawingBitmap && currentBitmap != null && !currentBitmap!!.isRecycled) {
            canvas.drawBitmap(currentBitmap!!, mMatrix, mPaint)
        }
        if (showMask) {
            // Bounds are set on every draw from the current size, covering the bottom shadowHeight
            // pixels.
            currentDrawable?.setBounds(0, height - shadowHeight, width, height)
            currentDrawable?.draw(canvas)
        }
    }

    fun setAldaTixMode(isAldaTixMode: Boolean) {
        // Any exception while loading the skin drawable is swallowed, and currentDrawable keeps
        // its previous value.
        kotlin.runCatching {
            currentDrawable = if (isAldaTixMode) {
                mAldaTixMask
            } else {
                // Loaded once when first needed, and changeTheme replaces it when the skin
                // changes.
                if (defaultDrawable == null) {
                    defaultDrawable =
                        SkinHelper.getInstance().getDrawable(DrawableIds.shape_new_fade_up_gradient_bg)
                }
                defaultDrawable
            }
        }
    }

    /** The splash shows this view: a fade still pending is played from the start. */
    fun startAnim() {
        if (mDrawingBitmap) {
            animator?.start()
        }
    }

    /** The view is being hidden: the fade stops, its target is shown at once and its overlay is no longer drawn. */
    fun stopAnim() {
        // mCanceled is set before the cancel so the end callback skips its restore. The restore
        // happens below instead, and only if a fade was pending.
        mCanceled = true
        animator?.cancel()
        if (mDrawingBitmap) {
            restoreSource()
        }
        mDrawingBitmap = false
        mCanceled = false
    }

    /** Before the head plays its enter again: a fade stops and the bitmaps it held are dropped, so the next changeBitmap fades in what it gets. */
    fun resetState() {
        stopAnim()
        currentBitmap = null
        previousBitmap = null
    }

    fun hideMask() {
        showMask = false
        invalidate()
    }
}
