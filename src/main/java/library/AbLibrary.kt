package library

import android.content.Context
import com.minovex.abtest.AbTestManager
import com.minovex.abtest.model.AbInitParams

/** Sets up the A/B experiment library that ABTestManager2 reads through AbTestModule. */
object AbLibrary {
    /**
     * The kit module normally starts the library (ModuleManager.initModules); when it has not,
     * the library starts here on the bundled defaults [localConfigFile].
     */
    fun init(context: Context, localConfigFile: String) {
        val kit = AbTestManager.getInstance()
        if (kit.isInitialized) return
        kit.init(AbInitParams().setContext(context.applicationContext).setDefaultConfigFileName(localConfigFile))
    }
}
