/*
 * Resolves themed colors, drawables and bitmaps through the shared skin manager and prepares the
 * skin folders those lookups read. applySkin extracts the bundled light skin on the IO dispatcher.
 * It also extracts the dark skin when the dark test is enabled. It then picks the base skin from
 * the local paths stored for the selected id and swaps the manager's skin list on the main thread.
 * Only after that does it notify observers and run the callback. The folder paths and the support
 * check are computed lazily once and then reused.
 */
package skin2

import app.abtest.ABTestManager2
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import renveria.download.CollectZipDownload
import app.beltavo.ColorFlowFiles
import app.extensions.isUpdateNeeded
import app.storage.PrefsStore
import com.minovex.App
import java.io.BufferedInputStream
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import skin.SkinManager

/**
 * The constructor is private; instance, getInstance() and getManager() all return the same lazily
 * created object.
 */
class SkinHelper private constructor() {

    fun loadThemedBitmap(
        themePaths: ArrayList<String?>?,
        sourceId: Int,
        inBitmap: Bitmap? = null
    ): Bitmap? {
        val options = BitmapFactory.Options()
        // RGB_565 stores two bytes per pixel and drops alpha, which halves memory against
        // ARGB_8888; decodeThemedBitmap below keeps the default config for images that need
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inMutable = true
        // BitmapFactory can only decode into a reused bitmap that is mutable, so an immutable
        // inBitmap is ignored and a fresh bitmap is allocated.
        if (inBitmap != null && inBitmap.isMutable) {
            options.inBitmap = inBitmap
        }
        return SkinManager.getInstance().getThemedBitmap(themePaths, sourceId, options)
    }


    fun getSourceColor(sourceId: Int): Int =
        SkinManager.getInstance().getColor2(sourceId)

    fun getDrawable(sourceId: Int): Drawable? =
        SkinManager.getInstance().getDrawable2(sourceId)


    fun getThemedDrawable(themePaths: ArrayList<String?>?, sourceId: Int): Drawable? =
        SkinManager.getInstance().getThemedDrawable(themePaths, sourceId)

    fun setThemedImage(imageView: ImageView, sourceId: Int) =
        imageView.setImageDrawable(SkinManager.getInstance().getDrawable2(sourceId))


    fun setThemedAppCompatImage(imageView: AppCompatImageView, sourceId: Int) =
        imageView.setImageDrawable(SkinManager.getInstance().getDrawable2(sourceId))

    fun init(app: Application) {
        SkinManager.getInstance().setContext(app)
    }

    suspend fun applySkin(
        style: String? = null,
        complete: () -> Unit
    ) {
        // The IO block returns the base skin name and the raw path list as a pair, so file work
        // and preference reads stay off the main thread.
        val (base, paths) = withContext(Dispatchers.IO) {
            val defaultStyle = style ?: "Dark"
            copyDefaultSkins()
            val skinManager = SkinManager.getInstance()
            val skinPaths = ArrayMap<String, String>()
            // Only the Light skin is registered here, pointing at the folder extracted by
            // copyDefaultSkins.
            skinPaths["Light"] = lightSkinDir
            skinManager.skinPaths = skinPaths
            var skin: String? = null
            val currentSelectId = PrefsStore.getString("is_current_select_id", "")
            val paths = CollectZipDownload.findLocalPaths(currentSelectId)
            if (paths != null) {
                // The last path decides between the light and the dark skin
                for (p in paths) {
                    // For example, paths ["light_a", "pack"] end as Dark, while ["pack", "LightB"]
                    // end as Light. A null entry counts as Dark. An empty list leaves skin null,
                    // so style or "Dark" is used.
                    skin = "Dark"
                    if (p != null && p.startsWith("light", ignoreCase = true)) {
                        skin = "Light"
                    }
                }
            }
            (skin ?: defaultStyle) to paths
        }
        // The active skin list is swapped on the main thread, where lookups read it.
        withContext(Dispatchers.Main) {
            SkinManager.getInstance().clearSkins()
            // The paths are copied into a fresh ArrayList, and a null list is passed on as null.
            SkinManager.getInstance().changeSkin(base, paths?.let { ArrayList<String?>(it) })
        }
        // Observers are notified only after the main-thread swap has finished, so they read the
        // new skin.
        SkinManager.getInstance().notifyObservers()
        complete()
    }

    fun loadBitmap(sourceId: Int, options: BitmapFactory.Options? = null): Bitmap? =
        SkinManager.getInstance().getBitmap(sourceId, options)


    fun decodeThemedBitmap(
        themePaths: ArrayList<String?>?,
        sourceId: Int,
        inBitmap: Bitmap? = null
    ): Bitmap? {
        val options = BitmapFactory.Options()
        options.inMutable = true
        if (inBitmap != null && inBitmap.isMutable) {
            options.inBitmap = inBitmap
        }
        return SkinManager.getInstance().getThemedBitmap(themePaths, sourceId, options)
    }

    companion object {

        @get:JvmName("instance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SkinHelper() }

        @JvmStatic
        fun getInstance(): SkinHelper = instance

        @JvmStatic
        fun getManager(): SkinHelper = instance

        /**
         * The trailing separator lets the paths below be formed by plain concatenation.
         */
        private val baseDirPath by lazy {
            ColorFlowFiles.getSkinDir().absolutePath + File.separator
        }
        private val lightSkinDirPath by lazy { baseDirPath + "light_skin" }
        private val lightSkinZipPath by lazy { baseDirPath + "light_skin.zip" }
        private val darkSkinDirPath by lazy { baseDirPath + "dark_test_1_1" }
        private val themeName by lazy {
            ABTestManager2.getString("app_theme")
        }

        private val isSkinSupported by lazy {
            // Both parts are evaluated on first access and cached, so a later change to the test
            // value is not seen until the process restarts.
            isUpdateNeeded("1.68.0") && themeName == "a"
        }

        val lightSkinDir: String
            get() = lightSkinDirPath

        val lightSkinZip: String
            get() = lightSkinZipPath

        val darkSkinDir: String
            get() = darkSkinDirPath

        val baseDir: String
            get() = baseDirPath

        /**
         * True while no selection id is stored.
         */
        val themeSelectionIdle: Boolean
            get() = PrefsStore.getString("is_current_select_id", "").isEmpty()

        private fun copyDefaultSkins() {
            val lightDir = File(lightSkinDir)
            val versionCode = PrefsStore.getInt("skin_version_code", -1)
            val isUpdate: Boolean
            // Only a stored value equal to 3026 keeps the existing files. On first run the stored
            // value is -1, so the light folder is deleted, 3026 is written and isUpdate becomes
            // true.
            if (versionCode != -1 && versionCode == 3026) {
                isUpdate = false
            } else {
                // Stored skin version differs: drop the extracted light skin and remember the new version
                if (lightDir.exists()) {
                    lightDir.deleteRecursively()
                }
                PrefsStore.putInt("skin_version_code", 3026)
                isUpdate = true
            }
            // Extraction errors are swallowed, and the zip at lightSkinZip is deleted
            // whenever the light directory was missing, even if extraction failed.
            if (!lightDir.exists()) {
                runCatching {
                    extractAssetZip(
                        App.utils.getContext(),
                        "skins/light_skin.zip",
                        File(baseDir),
                    )
                }.onFailure {
                    // A partial light folder is removed so the next call, which again finds it
                    // missing, retries extraction.
                    lightDir.deleteRecursively()
                }
                File(lightSkinZip).apply {
                    if (exists()) delete()
                }
            }
            // A version change also forces the dark skin to be extracted again.
            updateDarkSkin(isUpdate)
        }

        private fun updateDarkSkin(updateFile: Boolean) {
            if (isSupported) {
                val darkFile = File(darkSkinDir)
                // An existing dark folder is kept unless the version changed.
                if (updateFile && darkFile.exists()) {
                    darkFile.deleteRecursively()
                }
                if (!darkFile.exists()) {
                    // An extraction error is dropped here without cleanup, and nothing else is
                    // done.
                    runCatching {
                        extractAssetZip(
                            App.utils.getContext(),
                            "skins/dark_test_1_1.zip",
                            File(baseDir),
                        )
                    }
                }
            }
        }

        /**
         * Each entry is written to its own name under targetDirectory, so the archive's folder
         * layout sets the resulting directory names.
         */
        private fun extractAssetZip(
            context: Context,
            assetFileName: String,
            targetDirectory: File,
        ) {
            // The target directory is created first because files at the archive's top level have
            // no parent folder entry.
            if (!targetDirectory.exists()) targetDirectory.mkdirs()
            context.assets.open(assetFileName).use { input ->
                ZipInputStream(BufferedInputStream(input)).use { zipIn ->
                    generateSequence(zipIn::getNextEntry).forEach { entry ->
                        val targetFile = File(targetDirectory, entry.name)
                        if (entry.isDirectory) {
                            targetFile.mkdirs()
                        } else {
                            // Parent folders are created for file entries that arrive without a
                            // preceding directory entry.
                            targetFile.parentFile?.mkdirs()
                            targetFile.outputStream().use { output ->
                                zipIn.copyTo(output)
                            }
                        }
                        // Closing the entry moves the stream past any unread data before
                        // getNextEntry is called again.
                        zipIn.closeEntry()
                    }
                }
            }
        }

        val isSupported: Boolean
            get() = isSkinSupported

        /** True while the dark skin is in use: the dark test is on and the base skin is not Light. */
        fun createDarkSkinDirPath(): Boolean = isSupported && !SkinManager.getInstance().isLightSkinType()

        /** True once a collection topic's skin is selected. */
        fun checkSkinFlag(): Boolean = !themeSelectionIdle
    }
}
