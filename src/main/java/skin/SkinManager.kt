/*
 * Resolves app resources against skin packages loaded from archive files, falling back to the
 * app's own resources. Each lookup takes the entry name of an app resource id and searches skin
 * packages for the same name and type, and the first match wins. Active skins sit in an ordered
 * list rebuilt by changeSkin, while per-path theme lookups go through a cache keyed by package
 * path. setContext must run before any lookup. applySkin loads packages off the main thread, swaps
 * the active list on the main thread, then notifies observers.
 */
package skin

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import androidx.core.content.ContextCompat
import contract.CollectContract
import java.lang.reflect.Method
import java.util.Vector

class SkinManager
{
  // Active skins in search order: themed packages first, then the Light base package if one was
  // loaded.
  private val skins = Vector<SkinInfo>()
  // Set by setContext; any lookup before that throws because the property is uninitialized.
  private lateinit var context: Context
  // Only "Light" makes isLightSkinType true; changeSkin maps a null base to "Dark".
  private var currentSkinType = "Dark"
  // BASE SKIN TYPE -> SKIN PACKAGE PATH
  var skinPaths: ArrayMap<String, String>? = null
  // True only after applyBaseSkin has loaded the Light package; any other base name resets it to
  // false.
  var isLightSkin = false
    private set

  // CACHES THEMES FOR A FASTER ACCESS
  private var skinCache = ArrayMap<String, SkinInfo?>()

  private val loadedSkins = ArrayList<SkinInfo>()

  // Created on the first addObserver call; until then, notify and remove do nothing.
  private var observers: ArrayList<CollectContract>? = null

    companion object
    {
        // Created once on first access, with the lazy block guarded by a lock so that concurrent
        // first calls share one instance; both static getters below return it.
        @get:JvmName("instance")
        val instance: SkinManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SkinManager() }

        @JvmStatic
        fun getInstance(): SkinManager = instance

        @JvmStatic
        fun getInstanceHolder(): SkinManager = instance
    }

  // OBSERVERS ARE NOTIFIED WHEN THE SKIN CHANGES
  fun addObserver(observer: CollectContract)
  {
    val observersValue = observers ?: ArrayList<CollectContract>().also { observers = it }

        // Adding the same observer again is ignored, so it is notified once per change.
        if (!observersValue.contains(observer)) {
            observersValue.add(observer)
        }
  }

  fun removeObserver(observer: CollectContract?)
  {
    observers?.remove(observer)
   }

  fun notifyObservers()
  {
    // applySkin calls this after its main-thread block returns, so observers run on the
    // coroutine's own dispatcher.
    observers?.forEach { it.changeTheme() }
  }

  fun setContext(ctx: Context)
  {
    // Keeping the application context stops this long-lived singleton from holding a screen's
    // context.
    context = ctx.applicationContext
    }

    fun hasSkins(): Boolean
    {
     // Only the active list counts; cached skins used by the themed lookups do not.
     return skins.isNotEmpty()
    }

  fun isLightSkinType(): Boolean
  {
    return currentSkinType == "Light"
  }

  // FETCHES DRAWABLE WITH A SPECIFIED THEME PATH
  fun getThemedDrawable(pathTheme: ArrayList<String?>?, resId: Int): Drawable?
  {
    // The app resource's entry name is the key matched in each skin package, so a skin must reuse
    // the app's names.
    val resourceName = context.resources.getResourceEntryName(resId)

      try
      {
        if (pathTheme != null)
          for (path in pathTheme)
          {
            if (path == null)
              continue

            // A base name in the list ends the search with the app's own drawable, so later paths
            // are never tried. For example, ["ocean", "Dark", "forest"] returns the default if
            // ocean lacks the name.
            if (path == "Dark" || path == "Light")
              return context.resources.getDrawable(resId)

            // A missing or null cache entry triggers a load, so a package that failed to load is
            // tried again on each call.
            if (skinCache.get(path) == null)
              skinCache.put(path, loadSkin(path))

            val skin = skinCache.get(path)

            // FETCH ALTERNATIVE THEME DRAWABLE
            if (skin != null)
            {
              val skinId: Int = skin.resources.getIdentifier(resourceName, "drawable", skin.packageName)

              // getIdentifier gives 0 when the package has no drawable of that name, so the next
              // path is tried.
              if (skinId != 0) // EXISTS
                return skin.resources.getDrawable(skinId)
            }
          }
       }
    // ERROR RETURN DEFAULT DRAWABLE
        catch (e: Exception)
        {
            e.printStackTrace()
    }

    // Reached when no path matches or a lookup throws; unlike getThemedBitmap, this skips the
    // active skins.
    return context.resources.getDrawable(resId)
   }

  // FETCH DEFAULT OR CURRENT SKIN (DEPENDS ON BASE SKIN) BITMAP WITH A SPECIFIED ID
  fun getBitmap(resId: Int, options: BitmapFactory.Options?): Bitmap?
  {
    // SEARCH IN CHANGED SKIN
        if (hasSkins())
        {
            val resourceName = context.resources.getResourceEntryName(resId)

      try {
        // Searches in list order, so a themed package shadows the Light base package for the same
        // name.
        for (skin in skins)
        {
          val skinId: Int =
            skin.resources.getIdentifier(resourceName, "drawable", skin.packageName)
          if (skinId != 0) // EXISTS
          {
            return BitmapFactory.decodeResource(skin.resources, skinId, options)
          }
        }
      } catch (e: Exception)
      {
                e.printStackTrace()
    }
    }

    return BitmapFactory.decodeResource(context.resources, resId, options)
  }

  // FETCHES BITMAP WITH A SPECIFIED THEME PATH
  fun getThemedBitmap(pathTheme: ArrayList<String?>?, resId: Int, options: BitmapFactory.Options?): Bitmap?
  {
    val resourceName = context.resources.getResourceEntryName(resId)

      try
      {
        if (pathTheme != null)
          for (path in pathTheme)
          {
            if (path == null)
              continue

            // As in getThemedDrawable, a base name stops the search and decodes the app's own
            // bitmap.
            if (path == "Dark" || path == "Light")
              return BitmapFactory.decodeResource(context.resources, resId, options)

            if (skinCache.get(path) == null)
              skinCache.put(path, loadSkin(path))

            val skin = skinCache.get(path)

            if (skin != null)
            {
              val skinId: Int =
                skin.resources.getIdentifier(resourceName, "drawable", skin.packageName)
              // EXISTS
              if (skinId != 0)
                return BitmapFactory.decodeResource(skin.resources, skinId, options)
            }
              }
       }

      catch (ex: Exception)
      {
            // An exception on any path abandons the remaining paths and falls through to the
            // active-skin search in getBitmap.
            ex.printStackTrace()
      }

    // RETURN BITMAP FROM BASE SKIN
    return getBitmap(resId, options)
  }

  // FETCHES RAW RESOURCE WITH A SPECIFIED THEME PATH
  fun getRawResourceFd(themePaths: ArrayList<String?>?, resId: Int): AssetFileDescriptor
  {
    val resourceName = context.resources.getResourceEntryName(resId)

        if (themePaths != null)
          for (path in themePaths)
          {
            if (path == null)
              continue

            // AN ERROR ON ONE PATH GOES ON WITH THE NEXT ONE
            try
            {
            // A base name returns the app's own raw file descriptor and ends the loop.
            if (path == "Dark" || path == "Light")
              return context.resources.openRawResourceFd(resId)

              if (skinCache.get(path) == null)
              skinCache.put(path, loadSkin(path))

            val skin = skinCache.get(path)

            if (skin != null)
            {
              val skinId: Int =
                skin.resources.getIdentifier(resourceName, "raw", skin.packageName)

              // EXISTS
              if (skinId != 0)
                return skin.resources.openRawResourceFd(skinId)
            }
            }
       catch (e: Exception)
        {
            e.printStackTrace()
    }
      }

    // With no match, the active skins are searched before the app's own raw resource.
    return openRawFd(resId)
  }

  fun getColor2(resId: Int): Int
  {
    if (hasSkins())
    {
      // getSkinResource returns an Int for the color type, or null when no active skin defines the
      // name.
      val skinColor = getSkinResource(resId, "color") as Int?
      if (skinColor != null)
            return skinColor
     }
    return ContextCompat.getColor(context, resId)
  }

  fun getColorStateList2(resId: Int): ColorStateList
  {
    if (hasSkins())
    {
            val resourceName = context.resources.getResourceEntryName(resId)

      try {
        // This searches by hand because getSkinResource handles only colors and drawables.
        for (skin in skins)
        {
          val skinId: Int =
            skin.resources.getIdentifier(resourceName, "color", skin.packageName)
          if (skinId != 0) // EXISTS
          {
            return skin.resources.getColorStateList(skinId)
          }
        }
      } catch (e: Exception)
      {
                e.printStackTrace()
    }
    }

    try
    {
      // If this throws, the fallback below builds a one-entry list from the resource's plain
      // color.
      return context.resources.getColorStateList(resId)
     }
    catch (e: Exception)
    {
      e.printStackTrace()
   }

    val colorStateList = ColorStateList (
      arrayOf(IntArray(1)),
      intArrayOf(context.resources.getColor(resId))
            )

    return colorStateList
  }

  fun getDrawable2(resId: Int): Drawable
  {
    if (hasSkins())
    {
      // Comes from the first active skin holding the name; otherwise the app's drawable is
      // returned.
      val skinDrawable = getSkinResource(resId, "drawable") as Drawable?
            if (skinDrawable != null)
        return skinDrawable
    }

    return context.resources.getDrawable(resId)
  }

  /** The light base skin comes from the package extracted to local storage (the one SkinHelper sets up). */
  fun setSkinToLocal()
  {
    // Keeps any other entries in an existing map and only sets the Light path, which applyBaseSkin
    // reads when the base is Light.
    skinPaths = (skinPaths ?: ArrayMap<String, String>()).also { it["Light"] = skin2.SkinHelper.lightSkinDir }
  }

  /** Applies a topic's theme packages; the last path names the base (a "light" one gives Light, else Dark). */
  suspend fun applySkin(themePaths: ArrayList<String>)
  {
    // Packages load on the IO dispatcher, so archive parsing and reflection stay off the main
    // thread.
    val loaded = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
      themePaths.associateWith { loadSkin(it) }
    }
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
      // Failed loads are not written, so an existing cache entry for that path stays in place.
      loaded.forEach { (path, skin) -> if (skin != null) skinCache[path] = skin }
      // changeSkin only appends, so without this the old skins would stay ahead of the new ones.
      clearSkins()
      // For example, ["ocean", "lightBlue"] gives "Light", while ["lightBlue", "ocean"] and an
      // empty list give "Dark".
      val base = if (themePaths.lastOrNull()?.startsWith("light", ignoreCase = true) == true) "Light" else "Dark"
      changeSkin(base, ArrayList<String?>(themePaths))
    }
    notifyObservers()
  }

  /** Applies the skin of the last selected topic again; a failure leaves the current skin. */
  suspend fun applyLastSkinIdSafely()
  {
    // Any exception from SkinHelper is caught by runCatching and discarded, and the lambda passed
    // does nothing.
    runCatching { skin2.SkinHelper.instance.applySkin {} }
  }

  fun clearSkins()
  {
   // Only the active list is cleared; the path cache keeps its loaded packages.
   skins.clear()
  }

  fun cacheSkins(skinPaths: ArrayList<String?>?)
  {
    if (skinPaths != null)
      for (skinP in skinPaths)
      {
        if (skinP == null)
          continue

        // Overwrites any entry, storing null when a package fails to load; the themed lookups then
        // retry that path.
        skinCache[skinP] = loadSkin(skinP)
      }
  }

  // BASE SKIN (ONLY LIGHT IS LOADED FROM A SKIN PACKAGE)
  private fun applyBaseSkin(baseSkinName: String?)
  {
    if (baseSkinName == null)
      return

    // Only Light is backed by a package; any other base adds no skin and leaves the app's own
    // resources.
    if (baseSkinName == "Light")
    {
            // Needs a Light entry in skinPaths, such as the one setSkinToLocal adds; without it
            // nothing is loaded and isLightSkin keeps its old value.
            skinPaths?.get(baseSkinName)?.let { skinPath ->
            val skin: SkinInfo? = loadSkin(skinPath)
        skin?.let {
          skins.add(skin)
          this.isLightSkin = true
        }
      }
    } else
      this.isLightSkin = false
     }

  // BUILTS A NEW SKIN
  private fun loadSkin(skinPkgPath: String): SkinInfo?
  {
    try
    {
            // The archive info supplies the package name that getIdentifier needs; when it is
            // null, the skin is dropped.
            val packageArchiveInfo: PackageInfo? =
        context.packageManager.getPackageArchiveInfo(
          skinPkgPath,
          PackageManager.GET_ACTIVITIES)
      // AssetManager's no-argument constructor and addAssetPath are not public API, so both are
      // reached through reflection.
      val assetManager: AssetManager = AssetManager::class.java.newInstance()
      val addAssetPath: Method = assetManager.javaClass.getMethod(
        "addAssetPath",
        String::class.java)
      addAssetPath.invoke(assetManager, skinPkgPath)
      val mResources: Resources
      val res = context.resources
      // Using the app's display metrics and configuration makes the skin resolve density and
      // locale qualifiers the same way as the app.
      mResources =
        Resources(assetManager, res.displayMetrics, res.configuration)

      if (packageArchiveInfo != null)
      {
        val mExternalResourcesPkgName = packageArchiveInfo.packageName

        return SkinInfo(skinPkgPath, mResources, mExternalResourcesPkgName)
             }
    }
        catch (e: Exception)
        {
            e.printStackTrace()
   }

    return null
  }

  // CHANGES NEW SKIN (SKIN + BASED ON SKIN)
  fun changeSkin(baseSkinName: String?, themePaths: ArrayList<String?>?)
  {
    // The type is set before any loading, so isLightSkinType reflects the request even if the
    // Light package fails to load.
    currentSkinType = if (baseSkinName == null) "Dark" else baseSkinName

    if (themePaths != null)
      for (themeP in themePaths)
      {
        if (themeP == null)
          continue

        // Cached packages are reused, but a fresh load here is not written back to the cache.
        var skin: SkinInfo? = skinCache.get(themeP)

        if (skin == null)
          skin = loadSkin(themeP)

        // Each themed package is appended, so unless clearSkins runs first, skins accumulate
        // across changes.
        skin?.let{ skins.add(it.also { it.themed = true }) }
      }

    // VERY IMPORTANT : LETS SKINS TO BE ADDED THEN ITS BASED ON SKIN
    if (baseSkinName != null) applyBaseSkin(baseSkinName)
    }

  private fun openRawFd(resId: Int): AssetFileDescriptor
  {
    // Same search as getBitmap, but for raw files; with no match in the active skins, the app's
    // raw resource is opened.
    if (hasSkins())
    {
            val resourceName = context.resources.getResourceEntryName(resId)

            try
      {
        for (skin in skins)
        {
          val skinId: Int =
            skin.resources.getIdentifier(resourceName, "raw", skin.packageName)

          if (skinId != 0) // EXISTS
          {
            return skin.resources.openRawResourceFd(skinId)
          }
        }
      } catch (e: Exception)
      {
                e.printStackTrace()
    }
    }

    return context.resources.openRawResourceFd(resId)
  }

  private fun getSkinResource(resId: Int, type: String?): Any?
  {
    val resourceName = context.resources.getResourceEntryName(resId)

    try
    {
      for (skin in skins)
      {
        val skinId: Int =
          skin.resources.getIdentifier(resourceName, type, skin.packageName)

        if (skinId != 0) // EXISTS
        {
                    // Types other than color and drawable return nothing on a match, so the loop
                    // goes on and null is returned.
                    if (type.equals("color"))
            return skin.resources.getColor(skinId)
          else if (type.equals("drawable"))
            return skin.resources.getDrawable(skinId)
        }
           }

    } catch (e: Exception)
    {
            e.printStackTrace()
    }

    return null
  }
}
