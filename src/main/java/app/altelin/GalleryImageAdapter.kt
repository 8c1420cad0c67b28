/*
 * Binds one gallery entity as a list item by loading its thumbnail into the left image of an
 * image-pair layout, at a square size given by the caller. The cache policy depends on whether the
 * thumbnail path is a remote URL. The entity's progress value is used as the load's cache
 * signature, so a changed progress gives a separate cache entry.
 */
package app.altelin

import android.app.Activity
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import app.binding.ImagePairBinding
import app.image.ImageLoader
import app.res.LayoutRes
import app.ui2.ListItem
import gallery.GalleryEntity
import imagecache.CachePolicy
import com.bumptech.glide.signature.ObjectKey

class GalleryImageAdapter(private val mContext: Context,
    private val size: Int,
    galleryEntity: GalleryEntity ): ListItem<GalleryEntity,
        ImagePairBinding>(galleryEntity, mContext) {
    override fun getLayoutId(): Int {
        return LayoutRes.item_simple_image
    }

    override fun bind(
        binding: ImagePairBinding?,
        realData: GalleryEntity?,
        position: Int
    ) {
        var img: AppCompatImageView? = null
        binding?.let {
            img = binding.leftImage
        }
        // A missing binding leaves img null, and nothing loads. Loading is also skipped when the
        // context is an Activity that is destroyed or finishing.
        img?.let { image ->
            if (mContext is Activity){
                if (mContext.isDestroyed) return
                if (mContext.isFinishing) return
            }

            // A null entity falls back to progress 1f and an empty path.
            val progress = realData?.progress ?: 1f
            val showImagePath = realData?.showThumb ?: ""
            ImageLoader.loadDrawableInto(image, showImagePath)
                .diskCacheStrategy(pickPlaceholder(showImagePath))
                .signature(ObjectKey(progress))
                .dontAnimate()
                .override(size, size)
                .into(image)
        }

    }

    private fun pickPlaceholder(thumbnail: String): CachePolicy {
        return if (isRemoteUrl(thumbnail)) {
            CachePolicy.REMOTE
        } else {
            CachePolicy.LOCAL
        }
    }

    private fun isRemoteUrl(url: String): Boolean = url.startsWith("http", ignoreCase = true)
}
