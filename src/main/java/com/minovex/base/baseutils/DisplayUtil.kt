/*
 * Measures the display into a ScreenInfo snapshot and serves its sizes, densities and dpi to
 * callers. It can also push the display's real density into an activity's resources.
 * buildScreenInfo reads both the app-area and the real metrics of the default display. On large
 * screens at API 30 or later from one manufacturer, it may swap in the current window bounds and a
 * density rescaled from a system property. applyDisplayMetrics and ScaledResources copy values
 * from getScreenInfo into DisplayMetrics objects, and applyDisplayMetrics installs a
 * ScaledResources on the activity by reflection.
 */
package com.minovex.base.baseutils

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import appcontext.AppContextHolder
import kotlin.math.sqrt

class DisplayUtil {
    /**
     * Snapshot of one measurement: the plain fields come from getMetrics (the app area) and the
     * real-prefixed fields from getRealMetrics (the whole display). The large-screen path sets
     * both size pairs to the window bounds.
     */
    class ScreenInfo {
        var width = 0
        var height = 0
        var realWidth = 0
        var realHeight = 0
        var density = 0f
        var densityDpi = 0
        var realDensity = 0f
        var realDensityDpi = 0
        var scaledXdpi = 0f
        var xdpi = 0f
        var realXdpi = 0f
        var realYdpi = 0f
        /**
         * Derived in buildScreenInfo from realWidth/realXdpi and realHeight/realYdpi.
         */
        var diagonalInches = 0.0
        /**
         * Set only when the large-screen path replaced the measured sizes.
         */
        var sizeAdjusted = false
        var stale = false

        /** The app's metrics differ from the display's own, so applyDisplayMetrics has work to do. */
        fun needsAdapt(): Boolean = density != realDensity || densityDpi != realDensityDpi
    }

    companion object {

        /**
         * Ratio of the system property density to the measured real dpi, stored by the last
         * large-screen rescale; it stays 1 until one happens.
         */
        private var densityScale = 1f


        /**
         * Evaluated on first access from the application context's configuration and never
         * recomputed, so later configuration changes do not alter it; it is true for the LARGE and
         * XLARGE size classes.
         */
        private val largeScreenLazy by lazy {
            return@lazy (AppContextHolder.instance.getResources().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }


        private var screenInfo: ScreenInfo = ScreenInfo()

        private var largeScreen = false

        fun isLargeScreen(): Boolean {
            return largeScreenLazy
        }

        /** Measures the screen again (after a configuration change). */
        fun refreshScreenInfo() {
            // Replaces the snapshot with a new measurement unconditionally.
            screenInfo = buildScreenInfo()
        }

        fun getScreenInfo(): ScreenInfo {
            if (!screenInfo.stale ) {
                screenInfo = buildScreenInfo();
            }
            return screenInfo;
        }

        /**
         * Overwrites every density, size and dpi field of displayMetrics with the snapshot's real
         * values; scaledDensity is set equal to density, so the user's font scale is not reflected
         * in the result.
         */
        fun applyDisplayMetrics(activity: Activity?, resources: Resources, displayMetrics: DisplayMetrics) {
            displayMetrics.density = getScreenInfo().realDensity;
            displayMetrics.densityDpi = getScreenInfo().realDensityDpi;
            displayMetrics.scaledDensity = getScreenInfo().realDensity;
            displayMetrics.widthPixels = getScreenInfo().realWidth;
            displayMetrics.heightPixels = getScreenInfo().realHeight;
            displayMetrics.xdpi = getScreenInfo().realXdpi
            displayMetrics.ydpi = getScreenInfo().realYdpi
            // With an activity, its ContextThemeWrapper mResources field is replaced by a
            // ScaledResources that shares the given resources' assets and configuration. Any
            // reflection failure is caught, and because the set call comes last, the field then
            // stays as it was.
            activity?.let {
                try {
                    val clazz = Class.forName("android.view.ContextThemeWrapper")
                    val field = clazz.getDeclaredField("mResources")
                    field.isAccessible = true
                    // The resources' own metrics receive the real densities before being handed to
                    // ScaledResources.
                    val metrics = resources.displayMetrics.apply {
                        density = getScreenInfo().realDensity
                        densityDpi = getScreenInfo().realDensityDpi
                        scaledDensity = getScreenInfo().realDensity;
                    }

                    val configuration = resources.configuration

                    val scaledResources = ScaledResources(resources.assets, metrics, configuration);
                    var fieldResources = Class.forName("android.content.res.Resources").getDeclaredField("mResourcesImpl");
                    fieldResources.isAccessible = true;
                    fieldResources.get(resources);
                    field.set(activity, scaledResources);
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }


        private fun buildScreenInfo(): ScreenInfo {
            // Reads the default display twice: without real for the app area, with real for the
            // full display.
            val context = AppContextHolder.instance;
            val system = ScreenInfo();
            //=========== Start find display metrics
            var dm: DisplayMetrics = getDisplayMetrics2(context, false);
            val realDm: DisplayMetrics = getDisplayMetrics2(context, true);
            system.width = dm.widthPixels;
            system.height = dm.heightPixels;
            system.realWidth = realDm.widthPixels;
            system.realHeight = realDm.heightPixels;
            system.density = dm.density;
            system.densityDpi = dm.densityDpi;
            system.realDensity = realDm.density;
            system.realDensityDpi = realDm.densityDpi;

            system.run {
                width
                height
                density
                realWidth
                realHeight
                realDensity
            }

            //=========== End find display metrics
            system.scaledXdpi = dm.xdpi;
            system.xdpi = dm.xdpi;
            system.realXdpi = realDm.xdpi;
            system.realYdpi = realDm.ydpi;

            //=========== Start Large Screen fixes!
            if (isLargeScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val manufacturer = Build.MANUFACTURER.lowercase()

                // 目前只针对三星
                if (manufacturer.contains("samsung")) {
                    val windowManager =
                        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val bounds: Rect = windowManager.currentWindowMetrics.bounds


                    if (bounds.width() != system.realWidth
                        || bounds.height() != system.realHeight
                    ) {
                        // Both the app and the real sizes become the window bounds, so readers of
                        // either pair see the same width and height.
                        system.width = bounds.width()
                        system.height = bounds.height()
                        system.realWidth = system.width
                        system.realHeight = system.height

                        // Rescale densities to the value of ro.sf.lcd_density.
                        val str = SystemPropertyReader.getProperty("ro.sf.lcd_density")
                        str?.let {
                            val density = it.toInt()
                            val densityScale = density / system.realDensityDpi.toFloat()
                            this.densityScale = densityScale
                            system.densityDpi = density
                            system.density *= densityScale
                            system.realDensityDpi = system.densityDpi
                            system.realDensity = system.density
                            system.scaledXdpi = system.scaledXdpi * densityScale
                            // xdpi and the real dpi values are scaled from the original
                            // measurements, not from fields already updated above.
                            system.xdpi = dm.xdpi * densityScale
                            system.realXdpi = realDm.xdpi * densityScale
                            system.realYdpi = realDm.ydpi * densityScale
                        }
                        system.run {
                            realWidth
                            realHeight
                            realDensity
                        }
                        system.sizeAdjusted = true;
                    }
                }
            }

            //=========== End Large Screen fixes!

            // Diagonal size in inches from the real size and dpi.
            val totalWidthInches = system.realWidth / system.realXdpi;
            val totalHeightInches = system.realHeight / system.realYdpi;
            system.diagonalInches = sqrt((totalWidthInches * totalWidthInches + totalHeightInches * totalHeightInches).toDouble());
            system.stale = false;
            return system;
        }

        /**
         * Returns a fresh DisplayMetrics filled from the default display: getRealMetrics for the
         * full display when real is true, getMetrics for the app area otherwise. With no display,
         * the object keeps its zero defaults.
         */
        fun getDisplayMetrics2(context: Context, real: Boolean): DisplayMetrics {
            val dm = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            if (display != null) {
                if (real) {
                    display.getRealMetrics(dm)
                } else {
                    display.getMetrics(dm)
                }
            }
            return dm
        }

        /**
         * Shorter side of the real size, e.g. 1080 for a 1080×2400 screen in either orientation.
         */
        fun getMinScreenSize(): Int {
            return getScreenWidth().coerceAtMost(getScreenHeight())
        }

        /**
         * Longer side of the real size, e.g. 2400 for a 1080×2400 screen.
         */
        fun getMaxScreenSize(): Int {
            return getScreenWidth().coerceAtLeast(getScreenHeight())
        }
        /*
        * return screen height
        * */
        fun getScreenHeight(): Int {
            return getScreenInfo().realHeight
        }
        /*
        * return screen width
        * */
        fun getScreenWidth(): Int {
            return getScreenInfo().realWidth
        }

        /** The height a phone uses where pads use a fixed size: the whole screen height. */
        fun getDefaultHeight(): Int = getScreenHeight()

        fun invalidateScreenInfo() {
            getScreenInfo().stale = false;
        }
    }

    /**
     * Resources subclass whose metrics follow the snapshot: getDisplayMetrics and
     * getDimensionPixelSize rewrite the metrics from getScreenInfo before use, while getDimension
     * and getDimensionPixelOffset pass straight through. Width and height here come from the
     * app-area fields, unlike applyDisplayMetrics, which uses the real ones.
     */
    class ScaledResources(assets: AssetManager, private val metrics: DisplayMetrics,
                          config: Configuration) : Resources(assets, metrics, config) {
        /**
         * Writes the snapshot's densities, app-area size and real dpi into the superclass's
         * metrics object.
         */
        private fun applyScreenMetrics() {
            val displayMetrics = super.getDisplayMetrics();
            displayMetrics.density = getScreenInfo().realDensity;
            displayMetrics.densityDpi = getScreenInfo().realDensityDpi;
            displayMetrics.scaledDensity = getScreenInfo().realDensity;
            displayMetrics.widthPixels = getScreenInfo().width;
            displayMetrics.heightPixels = getScreenInfo().height;
            displayMetrics.xdpi = getScreenInfo().realXdpi
            displayMetrics.ydpi = getScreenInfo().realYdpi
        }

        override fun getDimension(id: Int): Float {
            return super.getDimension(id)
        }

        override fun getDimensionPixelOffset(id: Int): Int {
            return super.getDimensionPixelOffset(id)
        }

        override fun getDimensionPixelSize(id: Int): Int {
            applyScreenMetrics();
            return super.getDimensionPixelSize(id)
        }

        /**
         * Rewrites and returns the metrics object passed at construction, so any holder of that
         * object sees the new values.
         */
        override fun getDisplayMetrics(): DisplayMetrics {
            val metrics = this.metrics;
            metrics.density = getScreenInfo().realDensity;
            metrics.densityDpi = getScreenInfo().realDensityDpi;
            metrics.scaledDensity = getScreenInfo().realDensity;
            metrics.widthPixels = getScreenInfo().width;
            metrics.heightPixels = getScreenInfo().height;
            metrics.xdpi = getScreenInfo().realXdpi
            metrics.ydpi = getScreenInfo().realYdpi
            return metrics;
        }

        override fun getValueForDensity(id: Int, density: Int, outValue: TypedValue?, resolveRefs: Boolean) {
            super.getValueForDensity(id, density, outValue, resolveRefs);
        }

        /**
         * Empty, so a configuration or metrics passed in are dropped and the values taken from the
         * snapshot stay.
         */
        override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) {
        }
    }

    object SystemPropertyReader {
        /**
         * Looked up once when the object is initialized; null where the class cannot be found.
         */
        private val systemPropertiesClass: Class<*>? = loadSystemPropertiesClass()

        private fun loadSystemPropertiesClass(): Class<*>? {
            return try {
                Class.forName("android.os.SystemProperties");
            } catch (e: ClassNotFoundException) {
                null;
            }
        }

        /**
         * Calls SystemProperties.get(name) by reflection. Returns null when the class is missing
         * or any exception is thrown, including when the call yields no string for the cast.
         */
        fun getProperty(propertyName: String?): String? {
            return try {
                systemPropertiesClass?.getMethod("get", String::class.java)?.invoke(null, propertyName) as String;
            } catch (e: Exception) {
                null;
            }
        }
    }
}
