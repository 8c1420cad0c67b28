/*
 * Checks the app's Glide registration under Robolectric. A BusinessGlideUrl model must go to
 * BusinessGlideUrlLoader, whose load data fetches with OkHttpStreamFetcher and whose source key
 * turns the http address into https. Plain GlideUrl models must also reach an OkHttpUrlLoader.
 */
package app.glide

import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class BusinessGlideModuleTest {
    @Test
    fun glideHandsTheAppsPictureModelToItsLoaderWhichFetchesOverHttpsThroughOkHttp() {
        val registry = Glide.get(AppContextHolder.instance).registry
        val model = BusinessGlideUrl("http://cdn.example/files/cat.png", false)
        val loaders = registry.getModelLoaders(model)
        assertTrue(loaders.first() is BusinessGlideUrlLoader)
        // The 10×10 size is arbitrary. A null LoadData would mean the loader declined the model.
        val data = loaders.first().buildLoadData(model, 10, 10, Options())!!
        assertTrue(data.fetcher is OkHttpStreamFetcher)
        assertEquals("https://cdn.example/files/cat.png", (data.sourceKey as GlideUrl).toStringUrl())
        assertTrue(registry.getModelLoaders(GlideUrl("https://cdn.example/a.png")).any { it is OkHttpUrlLoader })
    }
}
