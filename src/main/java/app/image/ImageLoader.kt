/*
 * Builds Glide requests for image URLs, each time wrapping the URL in BusinessGlideUrl after
 * rewriting its image host. The load methods pass true as the second BusinessGlideUrl argument and
 * prefer RGB_565 decoding. The preload methods pass false and keep Glide's default format. A
 * returned RequestBuilder does nothing until into or a similar call starts it.
 */
package app.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.fragment.app.Fragment

import app.glide.BusinessGlideUrl
import app.util.ErrorReporter

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat

object ImageLoader {
    fun loadDrawable(context: Context, url: String?): RequestBuilder<Drawable> {
        val glideUrl = buildModel(url, true)
        // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha channel.
        return Glide.with(context)
            .load(glideUrl)
            .format(DecodeFormat.PREFER_RGB_565)
    }

    fun loadDrawableInto(iv: ImageView, url: String?): RequestBuilder<Drawable> {
        val glideUrl = buildModel(url, true)
        return Glide.with(iv)
            .load(glideUrl)
            .format(DecodeFormat.PREFER_RGB_565)
    }

    fun loadDrawableForFragment(fragment: Fragment, url: String?): RequestBuilder<Drawable> {
        val glideUrl = buildModel(url, true)
        return Glide.with(fragment)
            .load(glideUrl)
            .format(DecodeFormat.PREFER_RGB_565)
    }

    fun loadBitmap(context: Context, url: String?): RequestBuilder<Bitmap> {
        val glideUrl = buildModel(url, true)
        return Glide.with(context)
            .asBitmap()
            .load(glideUrl)
            .format(DecodeFormat.PREFER_RGB_565)
    }

    fun preloadDrawable(context: Context, url: String?): RequestBuilder<Drawable> {
        val glideUrl = buildModel(url, false)
        return Glide.with(context)
            .load(glideUrl)
    }

    fun preloadDrawableInto(iv: ImageView, url: String?): RequestBuilder<Drawable> {
        val glideUrl = buildModel(url, false)
        return Glide.with(iv).load(glideUrl)
    }

    fun clear(view: ImageView) {
        val context = view.context
        // Glide.with throws for a destroyed Activity, so this returns early. Any other failure is
        // passed to ErrorReporter instead of being thrown.
        if (context is Activity && context.isDestroyed) {
            return
        }
        runCatching {
            Glide.with(view).clear(view)
        }.onFailure {
            ErrorReporter.report(it)
        }
    }

    /**
     * Rewrites the host in any string, relative paths included, and maps null to an empty string.
     * replaceCdnHost rewrites only strings that start with "http".
     */
    fun convertCdnUrl(url: String?): String {
        return url?.replace("img.paintbox.example", "img-v2.paintbox.example") ?: ""
    }

    private fun buildModel(url: String?, useJpg: Boolean): Any {
        return BusinessGlideUrl(replaceCdnHost(url), useJpg)
    }

    /**
     * Null becomes an empty string, so BusinessGlideUrl never receives null.
     */
    private fun replaceCdnHost(url: String?): String {
        if (url == null) {
            return ""
        }
        if (url.startsWith("http")) {
            return url.replace("img.paintbox.example", "img-v2.paintbox.example")
        }
        return url
    }
}
