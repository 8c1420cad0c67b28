/*
 * Glide ModelLoader for BusinessGlideUrl that hands each model to one of two inner loaders. Local
 * models go to FileLoader as a File built from the stored path, and the others go to
 * OkHttpUrlLoader with their GlideUrl. The Factory creates a fresh pair of inner loaders on each
 * build call.
 */
package app.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.File
import java.io.InputStream

/**
 * 业务层 ModelLoader：处理业务对象到实际数据的转换
 * 职责：智能分流本地/网络请求
 */
class BusinessGlideUrlLoader(
    private val okHttpUrlLoader: OkHttpUrlLoader,
    private val glideFileLoader: FileLoader
) : ModelLoader<BusinessGlideUrl, InputStream> {

    override fun buildLoadData(model: BusinessGlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // A null url yields a null model and so no load data. An empty url is neither local nor a
        // GlideUrl, so it also ends at null below.
        val internalModel = model.model ?: return null

        // Any exception thrown while building the inner loader's load data becomes null instead of
        // propagating.
        return try {
            // 智能分流：根据业务对象的本地状态选择加载器
            if (model.isLocal) {
                // 本地文件：直接路由到 FileModelLoader
                if (internalModel is String && internalModel.isNotEmpty()) {
                    glideFileLoader.buildLoadData(File(internalModel), width, height, options)
                } else {
                    null
                }
            } else {
                // 网络资源：路由到 OkHttpModelLoader
                if (internalModel is GlideUrl) {
                    okHttpUrlLoader.buildLoadData(internalModel, width, height, options)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // 创建 DataFetcher 失败
            null
        }
    }

    /**
     * Accepts every model; unsupported cases are filtered out in buildLoadData by returning null.
     */
    override fun handles(model: BusinessGlideUrl): Boolean {
        return true
    }

    /**
     * 工厂类：创建 BusinessGlideUrlLoader
     */
    class Factory : ModelLoaderFactory<BusinessGlideUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<BusinessGlideUrl, InputStream> {
            // Each build makes new inner loaders; the OkHttp one uses the client returned by
            // OkHttpUrlLoader.Factory.getSharedClient().
            val okHttpLoader = OkHttpUrlLoader(OkHttpUrlLoader.Factory.getSharedClient())
            val fileLoader = FileLoader()
            return BusinessGlideUrlLoader(okHttpLoader, fileLoader)
        }

        /**
         * The factory keeps no fields, so there is nothing to release.
         */
        override fun teardown() {}
    }
}
