package color

import app.beltavo.ColorSourceLoadHelper
import app.image3.AppScopes
import kotlinx.coroutines.launch

/** Readies the opening of a picture once home is shown. */
object ColorLoadingHelper {
    /** Reads the index of the pictures bundled in assets off the main thread, before a first picture opens. */
    fun preload() {
        AppScopes.ioScope.launch { ColorSourceLoadHelper.hasAssetPackage("") }
    }
}
