/*
 * Forwards each call to App's companion, AppContextHolder or OrientationManager and keeps no state
 * of its own. The many names are aliases, so the application getters all return one object, the
 * level getters one string and the pickers one choice. Callers reach it through the single
 * INSTANCE.
 */
package com.minovex;

import android.app.Application;

import app.orientation.OrientationManager;
import appcontext.AppContextHolder;

/**
 * What the code reaches through App.utils: the application and the device-level helpers of
 * App's companion, under the names its callers use. Device level is "phone", "small" (small pad)
 * or "large" (big pad); the three-value pickers take the phone, small-pad and big-pad values.
 */
public final class AppUtils {
    /**
     * The only instance; the private constructor below keeps others from being made.
     */
    static final AppUtils INSTANCE = new AppUtils();

    private AppUtils() {
    }

    public Application getApplication() { return App.Companion.application(); }
    public Application getApp() { return getApplication(); }
    public Application getContext() { return getApplication(); }
    public Application getAppContext() { return getApplication(); }
    public Application getInstance() { return getApplication(); }
    /** The store that installed the app (its package name), "" when unknown. */
    public String getChannel() {
        // Asks the package manager which package installed this app; it returns null when none is
        // recorded, hence the empty-string fallback.
        String installer = getApplication().getPackageManager().getInstallerPackageName(getApplication().getPackageName());
        return installer == null ? "" : installer;
    }
    public boolean isFullScreen() { return App.Companion.isFullScreenMode(); }
    /**
     * Initialized here means AppContextHolder holds an instance, which is a separate check from
     * App's own isReady.
     */
    public boolean isInitialized() { return AppContextHolder.instance != null; }

    public String getDeviceLevel() { return App.Companion.getDeviceLevel(); }
    public String getDeviceType() { return getDeviceLevel(); }
    public String deviceType() { return getDeviceLevel(); }
    public String getScreenType() { return getDeviceLevel(); }
    public String getScreenLevel() { return getDeviceLevel(); }
    public String screenLevel() { return getDeviceLevel(); }
    public String getScreenSize() { return getDeviceLevel(); }
    public String getScreenSizeType() { return getDeviceLevel(); }
    public String getScreenSizeName() { return getDeviceLevel(); }
    public String getSizeName() { return getDeviceLevel(); }
    public String getSizeGrade() { return getDeviceLevel(); }
    public String getTextSizeLevel() { return getDeviceLevel(); }
    public String getFontSizeType() { return getDeviceLevel(); }
    public String getItemSize() { return getDeviceLevel(); }

    /**
     * Returns whichever of the three arguments matches the current device level, as App's
     * companion decides; for example, on a phone select(12, 14, 16) gives 12.
     */
    public <T> T selectByDeviceLevel(T phone, T smallPad, T bigPad) { return App.Companion.selectByDeviceLevel(phone, smallPad, bigPad); }
    /**
     * select, pickByDevice, pickRandom and clamp all pass the same three values unchanged to
     * selectByDeviceLevel.
     */
    public <T> T select(T phone, T smallPad, T bigPad) { return selectByDeviceLevel(phone, smallPad, bigPad); }
    public <T> T pickByDevice(T phone, T smallPad, T bigPad) { return selectByDeviceLevel(phone, smallPad, bigPad); }
    public <T> T pickRandom(T phone, T smallPad, T bigPad) { return selectByDeviceLevel(phone, smallPad, bigPad); }
    public <T> T clamp(T phone, T smallPad, T bigPad) { return selectByDeviceLevel(phone, smallPad, bigPad); }

    /**
     * The level is read and its result dropped before each of these checks; the answer itself
     * comes from App's companion.
     */
    public boolean isPhone() { getDeviceLevel(); return App.Companion.isPhone(); }
    public boolean isNotPhone() { getDeviceLevel(); return App.Companion.isNotPhone(); }
    /**
     * isTablet, isPad, isLargeScreen and isSupportedOrientation all return exactly what isNotPhone
     * returns.
     */
    public boolean isTablet() { return isNotPhone(); }
    public boolean isPad() { return isNotPhone(); }
    public boolean isLargeScreen() { return isNotPhone(); }
    public boolean isSupportedOrientation() { return isNotPhone(); }
    public boolean isSmallDevice() { getDeviceLevel(); return App.Companion.isSmallDevice(); }
    public boolean isLargeDevice() { getDeviceLevel(); return App.Companion.isLargeDevice(); }
    /**
     * Unlike isSmallDevice, this skips the level read and asks App's companion directly.
     */
    public boolean isSmallScreen() { return App.Companion.isSmallScreen(); }
    public boolean isPortrait() { return OrientationManager.INSTANCE.isPortrait(); }
    public boolean isReady() { return App.Companion.isReady(); }
    public boolean isAppReady() { return isReady(); }
    public boolean isFalse() { return false; }

    public void exitApp() { App.Companion.exitApp(); }
}
