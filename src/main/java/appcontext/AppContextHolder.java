package appcontext;

import android.app.Application;
import android.content.Context;

/**
 * Base of the Application: holds the one Application instance of the process for code that has
 * no Context of its own. Set as soon as the base context is attached (before any ContentProvider
 * or onCreate runs).
 */
public class AppContextHolder extends Application {
    public static AppContextHolder instance;
    public static AppContextHolder context;
    public static AppContextHolder appContext;

    public static AppContextHolder get() {
        return instance;
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public static AppContextHolder getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        context = this;
        appContext = this;
    }
}
