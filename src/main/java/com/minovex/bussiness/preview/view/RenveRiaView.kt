package com.minovex.bussiness.preview.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Plays a finished picture's own animation (its detail's `animation`) over the preview: once with
 * an end callback after a replay, or in a loop while the page rests. Loaded stopped; play starts it.
 */
class RenveRiaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var imageId: String? = null
    private var onEnd: (() -> Unit)? = null
    private var paused = false

    private val endCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            val end = onEnd
            onEnd = null
            end?.invoke()
        }
    }

    val isGifBitmap: Boolean
        get() = drawable is GifDrawable

    /** Loads the animation of picture [id]; without one the view stays empty and hasAnimation is false. */
    fun load(id: String, animation: String?) {
        imageId = id
        if (animation.isNullOrEmpty()) {
            stop()
            Glide.with(this).clear(this)
            setImageDrawable(null)
            return
        }
        Glide.with(this).load(animation).into(object : DrawableImageViewTarget(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                if (imageId == id) (resource as? Animatable)?.stop() else setImageDrawable(null)
            }
        })
    }

    /** Moves this view over [anchor] in the anchor's parent (a share card's video frame). */
    fun attachTo(anchor: View?) {
        val parent = anchor?.parent as? ViewGroup ?: return
        (this.parent as? ViewGroup)?.removeView(this)
        parent.addView(this, parent.indexOfChild(anchor) + 1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun hasAnimation(): Boolean = drawable is Animatable

    /** Starts from the first frame; [loop] repeats it, else it plays once and then calls [end]. */
    fun play(loop: Boolean, end: (() -> Unit)? = null) {
        val anim = drawable as? Animatable ?: return
        paused = false
        onEnd = end
        if (anim is GifDrawable) {
            anim.setLoopCount(if (loop) GifDrawable.LOOP_FOREVER else 1)
            anim.unregisterAnimationCallback(endCallback)
            anim.registerAnimationCallback(endCallback)
            anim.startFromFirstFrame()
        } else {
            anim.start()
        }
    }

    fun pause() {
        val anim = drawable as? Animatable ?: return
        if (anim.isRunning) {
            anim.stop()
            paused = true
        }
    }

    fun resume() {
        if (!paused) return
        paused = false
        (drawable as? Animatable)?.start()
    }

    fun stop() {
        paused = false
        onEnd = null
        (drawable as? Animatable)?.stop()
    }

    fun release() {
        stop()
        imageId = null
        (drawable as? GifDrawable)?.unregisterAnimationCallback(endCallback)
        // Through the application: a host released in its onDestroy may have a destroyed activity, which Glide.with(view) refuses.
        Glide.with(context.applicationContext).clear(this)
        setImageDrawable(null)
    }
}
