package app.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

/** Hands Glide the app's loaders (named in the manifest): BusinessGlideUrl models, and web images through OkHttp. */
@Suppress("DEPRECATION")
class BusinessGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(BusinessGlideUrl::class.java, InputStream::class.java, BusinessGlideUrlLoader.Factory())
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }
}
