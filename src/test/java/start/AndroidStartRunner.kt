package start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric as Android starts an app: the content providers of the manifest are created after
 * Application.attachBaseContext and before Application.onCreate (Robolectric's own step for this
 * is off by default). Each test gets a sandbox of its own, as each start is a new process: the
 * app's once-per-process state (the boot gate, the ad kit's init) reaches no other test.
 */
class AndroidStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getSandbox(method: FrameworkMethod): AndroidSandbox {
        val sandbox = super.getSandbox(method)
        val environment = sandbox.testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        return sandbox
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("${method.declaringClass.name}#${method.name}").build()
}
