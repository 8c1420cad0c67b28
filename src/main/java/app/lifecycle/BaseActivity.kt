/*
 * Base for data-bound activities: onCreate sets the orientation policy, shows the lazily inflated
 * binding, makes the system bars transparent and hidden, then runs the screen-size hooks. Later
 * orientation reports reach updateOrientation, which drops repeats before calling
 * onOrientationChanged. Touch exceptions are reported instead of thrown, and activity results are
 * passed on to AuthManager.
 */
package app.lifecycle

import app.abtest.ABTestManager2
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.crashlog.CrashReporter
import app.log.Log
import app.orientation.OrientationManager
import auth.AuthManager
import com.minovex.App
import skin.SkinHost

@Suppress("LeakingThis")
abstract class BaseActivity<T : ViewDataBinding> : SkinHost() {

    protected abstract fun getLayoutId(): Int

    open fun shouldInflateBinding(): Boolean = true

    /**
     * Inflated with no parent on first access, so a subclass that skips setContentView still gets
     * a binding when it touches this.
     */
    val binding: T by lazy {
        DataBindingUtil.inflate<T>(layoutInflater, getLayoutId(), null, false)
    }

    private var orientation = android.content.res.Configuration.ORIENTATION_UNDEFINED

    fun resume() {
        onResume()
    }

    /** A hosted page's enter animation has ended. */
    open fun onEnterAnimEnd() {}

    protected open fun onLargeScreen() {}
    protected open fun onSmallScreen() {}

    /**
     * Device levels other than "small" and "large" call neither hook.
     */
    protected open fun checkScreenSize() {
        when (App.utils.deviceLevel) {
            "small" -> onSmallScreen()
            "large" -> onLargeScreen()
        }
    }

    protected open fun onResumeFront() {
        // Hides the system UI again a second after the screen returns to the front.
        binding.root.postDelayed({
            ViewHelper.hideSystemUiFor(null, window)
        }, 1000)
        FpsMonitor.attachView(binding.root as ViewGroup)
        Log.error(javaClass.simpleName, "onResumeFront")
    }

    protected open fun onOrientationChanged(orientation: Int) {}

    protected open fun onStopFront() {
        Log.error(javaClass.simpleName, "onStopFront")
    }

    fun applyOrientationSetting() {
        // Rotation is unlocked only for non-phone devices that also have the landscape_mode test
        // key; every other case is locked to portrait.
        val shouldRotate = App.utils.isNotPhone() && ABTestManager2.hasKey("landscape_mode")
        if (shouldRotate) {
            OrientationManager.unlockOrientation(this)
        } else {
            OrientationManager.lockPortrait(this)
        }
    }

    private fun updateOrientation(newOrientation: Int) {
        if (newOrientation == orientation) return

        orientation = newOrientation
        onOrientationChanged(newOrientation)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A crash during touch dispatch is reported and the event is returned as not handled
        // instead of ending the app.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            CrashReporter.recordException2(e)
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the requested orientation is in place before the window
        // and content are built.
        applyOrientationSetting()
        super.onCreate(savedInstanceState)

        // A layout id of 0 or a false shouldInflateBinding leaves the content view to the
        // subclass.
        if (getLayoutId() != 0 && shouldInflateBinding()) {
            setContentView(binding.root)
        }

        ViewHelper.hideSystemUiFor(null, window)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        checkScreenSize()

        // Seeded before observing, so updateOrientation ignores a report that matches the current
        // orientation.
        orientation = resources.configuration.orientation
        OrientationManager.observeOrientation(this, ::updateOrientation)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }
}
