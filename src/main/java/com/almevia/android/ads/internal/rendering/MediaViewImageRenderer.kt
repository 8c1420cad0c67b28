/*
 * Shows a native ad's media as one centered image inside a frame. The init block adds the image
 * view. setNativeAd then takes one of two paths. For video ads it loads the cover image or the
 * video source through Glide onto a black background and shows a centered play icon. For other ads
 * it loads the first image and hides that icon. onMeasure maps exact measure modes onto the image
 * view's layout params before each measure pass.
 */
package com.almevia.android.ads.internal.rendering

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import com.bumptech.glide.Glide
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.nativead.NativeAd

internal class MediaViewImageRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MediaViewRenderer(context, attrs, defStyleAttr) {
    private val imageView: ImageView
    /**
     * Created the first time a video ad is set and kept afterwards; stays null if only image ads
     * are shown.
     */
    private var overlayView: ImageView? = null
        private set

    /**
     * Fallback scale type for image ads whose creative gives none; video ads always use
     * FIT_CENTER.
     */
    var imageScaleType = ScaleType.FIT_CENTER

    private fun ensureOverlayPlayIconAttached() {
        if (overlayView == null) {
            overlayView = ImageView(context).apply {
                scaleType = ScaleType.FIT_CENTER
                setImageResource(R.drawable.ic_dark_play_normal)
            }
            // Converts 40 dp to pixels, e.g. 80 px at density 2.0.
            val sizeInPx = (40 * resources.displayMetrics.density).toInt()
            super.addView(overlayView, FrameLayout.LayoutParams(sizeInPx, sizeInPx, Gravity.CENTER))
        }
    }

    /**
     * Loads are skipped for an Activity that is finishing or destroyed; any other non-null context
     * passes.
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        return context != null &&
                (context !is Activity || !context.isDestroyed && !context.isFinishing)
    }

    private fun setImageUri(uri: String?) {
        if (isValidContextForGlide(context)) {
            Glide.with(context)
                .load(uri)
                .into(imageView)
        }
    }

    private fun setVideoUri(uri: String?) {
        if (isValidContextForGlide(context)) {
            Glide.with(context)
                .asDrawable()
                .load(uri)
                .into(imageView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        imageView.layoutParams?.run {
            // An EXACTLY spec makes the image fill that axis; AT_MOST or UNSPECIFIED lets it wrap
            // its content.
            width = if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            height =
                if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setNativeAd(ad: NativeAdImpl?) {
        if (ad?.creativeType == NativeAd.CreativeType.VIDEO) {
            imageView.setBackgroundColor(Color.BLACK)
            imageView.isClickable = false
            imageView.scaleType = ScaleType.FIT_CENTER
            val coverUrl = ad?.creative?.video?.coverUrl
            val videoUrl = ad?.creative?.video?.videoUrl
            // An empty cover URL counts as missing, so the video URL is loaded instead.
            if (coverUrl != null && coverUrl.isNotEmpty())
                setImageUri(coverUrl) // load cover image for video
            else
                setVideoUri(videoUrl)
            ensureOverlayPlayIconAttached()
            overlayView?.apply {
                visibility = View.VISIBLE
            }
            return
        } else {
            imageView.background = null
            // Set to the inverse of isImageClickable; a null ad, creative or flag leaves the image
            // view clickable.
            imageView.isClickable =
                !(ad?.creative?.isImageClickable ?: false) // enable parent view click event
            imageView.scaleType = ad?.creative?.imageScaleType ?: imageScaleType
            setImageUri(ad?.images?.firstOrNull()?.uri)
            // Only hides an icon that an earlier video ad created.
            overlayView?.apply {
                visibility = View.GONE
            }
            return
        }
    }

    init {
        imageView = ImageView(context)
        this.addView(
            imageView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }
}
