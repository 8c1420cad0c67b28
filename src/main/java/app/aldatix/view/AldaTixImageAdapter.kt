/*
 * Binds one image entry as a square, center-cropped thumbnail in a list row. bind sizes the view
 * to imageSize, adds margins on non-phone devices and asks Glide to decode the thumbnail URL at a
 * column size computed once per item. The listener leaves Glide's default handling in place.
 */
package app.aldatix.view

import android.content.Context
import android.graphics.drawable.Drawable
import app.binding.RoundImageBinding
import app.extensions.setLayoutSize
import app.extensions.setMargins
import app.gallery.ColorImgViewItem
import app.gallery.ImageUrlHelper
import app.image.ImageLoader
import app.res.LayoutRes
import app.ui2.ListItem
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.minovex.App
import com.minovex.bussiness.library.entity.ImgEntityList

class AldaTixImageAdapter(
    data: ImgEntityList?,
    context: Context,
    private val imageSize: Int
) : ListItem<ImgEntityList, RoundImageBinding>(data, context) {

    /**
     * Computed from the context on first use and then reused for every later bind of this item, so
     * the decode size stays fixed across rebinds.
     */
    private val lazyThumbSize = lazy {
        ImageUrlHelper.calcColumnSize(context)
    }

    private val thumbSize: Int get() = lazyThumbSize.value

    override fun getLayoutId(): Int {
        return LayoutRes.item_zen_life_share
    }

    override fun bind(binding: RoundImageBinding?, realData: ImgEntityList?, position: Int) {
        // Returns without touching the view when either the binding or the data is null.
        val binding = binding ?: return
        val realData = realData ?: return
        // Any device type other than phone gets extra margins around the root frame; phones keep
        // the layout's own margins.
        if (App.utils.getDeviceType() != "phone") {
            binding.rootFrame.setMargins(
                ColorImgViewItem.tagMargin,
                ColorImgViewItem.tagPadding,
                ColorImgViewItem.tagMargin,
                ColorImgViewItem.smallMargin
            )
        }

        val wallpaperUrl = realData.imgEntity?.resource
        val imageView = binding.imageView
        // The view is shown at imageSize while the bitmap is decoded at thumbSize, so the two can
        // differ and centerCrop fills the square.
        imageView.setLayoutSize(imageSize, imageSize)

        // the progress is part of the cache key so a changed progress reloads the thumbnail
        ImageLoader.loadDrawableInto(imageView!!, wallpaperUrl?.showThumbnail)
            .signature(ObjectKey(wallpaperUrl?.progress ?: 0f))
            .centerCrop()
            .override(thumbSize, thumbSize)
            .listener(ImageLoadListener())
            .into(imageView)
    }

    /**
     * Both callbacks return false, which lets Glide go on to set the image or the error state on
     * the target as usual.
     */
    class ImageLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }
}
