package imagecache

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Glide's disk cache for a picture's thumbnail: the downloaded data of a remote one, the decoded resource of a local one. */
class CachePolicy private constructor(private val base: DiskCacheStrategy) : DiskCacheStrategy() {
    override fun isDataCacheable(dataSource: DataSource): Boolean = base.isDataCacheable(dataSource)

    override fun isResourceCacheable(isFromAlternateCacheKey: Boolean, dataSource: DataSource, encodeStrategy: EncodeStrategy): Boolean =
        base.isResourceCacheable(isFromAlternateCacheKey, dataSource, encodeStrategy)

    override fun decodeCachedResource(): Boolean = base.decodeCachedResource()

    override fun decodeCachedData(): Boolean = base.decodeCachedData()

    companion object {
        @JvmField val REMOTE = CachePolicy(DATA)
        @JvmField val LOCAL = CachePolicy(RESOURCE)
    }
}
