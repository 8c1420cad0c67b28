package preload

import android.content.Context
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import app.gallery.ColorImgViewItem
import app.image.ImageLoader
import transform.ProgressTransformation

/**
 * The library feed's preload list: the thumbnail url and colouring progress of each row, requested
 * as the row itself requests it (same cache, progress key and size), so the row finds it cached.
 */
class PreloadModelProvider(
    private val urls: MutableList<Pair<String, Float>>,
    private val context: Context,
    private val size: Int
) : ListPreloader.PreloadModelProvider<Pair<String, Float>> {

    /** The shown category's list replaces the old one. */
    fun updateUrls(list: List<Pair<String, Float>>) {
        urls.clear()
        urls.addAll(list)
    }

    override fun getPreloadItems(position: Int): List<Pair<String, Float>> = listOfNotNull(urls.getOrNull(position))

    override fun getPreloadRequestBuilder(item: Pair<String, Float>): RequestBuilder<*> =
        ImageLoader.loadDrawable(context, item.first)
            .diskCacheStrategy(ColorImgViewItem.thumbnailOptions(item.first))
            .signature(ProgressTransformation(item.second))
            .override(size, size)
}
