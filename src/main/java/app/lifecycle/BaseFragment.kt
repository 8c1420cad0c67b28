/*
 * Base for data-bound fragments: onCreateView builds the binding and view model, starts observing
 * the view model's resource and, when asked, registers with EventBus. onViewCreated applies the
 * orientation layout and screen-size hooks and starts listening for orientation changes.
 * Orientation reports go through handleOrientation, which drops repeats and reports for a gone
 * view, applies the layout hook at once and may hold onOrientationChanged until the next
 * configuration change. onResume resumes background music and records usage and the current
 * screen, while onDestroyView and onDestroy undo the EventBus and resource registrations.
 */
package app.lifecycle

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import app.analytics2.ScreenTracker
import app.analytics2.UseTimeTracker
import app.dialog.BaseDialog
import app.extensions.isTopFragmentOfEitherKind
import app.extensions.setClickWithTrigger
import app.http.Resource
import app.log.Log
import app.music.BgmPlayer
import app.navigation.getNavigator
import app.orientation.OrientationManager
import com.minovex.App
import org.greenrobot.eventbus.EventBus
import skin.SkinFragment

@Suppress("LeakingThis", "UNCHECKED_CAST")
abstract class BaseFragment<T : ViewDataBinding, V : BaseViewModel?> : SkinFragment() {


    /**
     * Set in onCreateView, so it is null before the first view is created.
     */
    protected var binding: T? = null
        private set

    protected var visible = true
        private set
    var started = false
        private set

    protected var viewModel: V? = null
        private set

    /** The function forms of [binding] and [viewModel] that some screens call. */
    @JvmName("getBindingValue") protected fun getBinding(): T? = binding
    @JvmName("getViewModelValue") protected fun getViewModel(): V? = viewModel
    /**
     * Set when shouldDeferOrientation holds back onOrientationChanged; onConfigurationChanged
     * consumes it.
     */
    private var pendingOrientationNotify: Boolean = false
    private var orientation: Int = android.content.res.Configuration.ORIENTATION_UNDEFINED
    open fun usesEventBus(): Boolean = false

    /** A fragment that floats over the current screen (not counted as the current one) says so. */
    open fun isFloating(): Boolean = false

    fun notifyBackground() {
        getNavigator()?.removeFragment(this)
    }

    @LayoutRes
    open fun getLayoutId(): Int = -1

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T? = null

    @Suppress("UNCHECKED_CAST")
    open fun createViewModel(): V? = null


    /**
     * One shared instance, so observeViewModel and onDestroy add and remove the same observer.
     */
    protected val resourceObserver = Observer<Resource> { res -> this.dispatchResource(res) }

    private fun dispatchResource(res: Resource) {
        onResource(res)
    }

    protected open fun onResource(res: Resource) {}

    open fun onLargeScreen() {}
    open fun onSmallScreen() {}

    protected open fun checkScreenSize() {
        when (App.utils.deviceLevel) {
            "small" -> onSmallScreen()
            "large" -> onLargeScreen()
        }
    }

    open fun onWideLayout() {}

    open fun onLayoutReady() {}

    fun isDetachedOrGone(): Boolean {
        // True once the fragment is not added, is detached or removing, or has no view;
        // orientation reports are dropped then.
        return (!isAdded || isDetached || isRemoving || view == null)
    }

    private fun handleOrientation(newOrientation: Int) {
        if (newOrientation == orientation || isDetachedOrGone() || binding == null) {
            return
        }
        orientation = newOrientation
        // The layout hooks run even when the notification is deferred, so layout values follow
        // every real change at once.
        if (newOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) onLandscapeConfig() else onPortraitConfig()

        if (shouldDeferOrientation()) {
            pendingOrientationNotify = true
        } else {
            onOrientationChanged(newOrientation)
        }
    }

    /** The layout values of each orientation, applied when the fragment first sees it and on every change. */
    open fun onLandscapeConfig() {}

    open fun onPortraitConfig() {}

    protected open fun shouldDeferOrientation(): Boolean = false

    protected open fun onOrientationChanged(orientation: Int) {}

    open fun onAppResume() {
        Log.error(javaClass.simpleName, "onAppResume")
    }

    open fun onFragmentCreated() {
        getNavigator()?.popFragment(this)
        this.started = true
    }

    open fun onStartFront() {
        Log.error(javaClass.simpleName, "onStartFront")
    }

    open fun onViewBound() {}

    /**
     * 观察 viewModel 的 resource 变化
     */
    protected open fun observeViewModel() {
        // Owned by the activity rather than the view, so it lives until onDestroy removes it;
        // observing again with the same activity after the view is recreated is ignored by
        // LiveData.
        this.viewModel?.resource?.observe(requireActivity(), resourceObserver)
    }

    open fun onUnbindView() {}

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)


        // Delivers a deferred notification with the orientation stored when it was held back.
        if (pendingOrientationNotify) {
            pendingOrientationNotify = false
            onOrientationChanged(orientation)
        }
    }

//生命周期方法
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A subclass binding wins; otherwise the layout from getLayoutId is inflated against
        // container without attaching it.
        val binding = createBinding(inflater, container) ?: run {
            DataBindingUtil.inflate<T>(inflater, this.getLayoutId(), container, false)
        }
        this.binding = binding
        //屏蔽ViewGroup的点击事件
        binding?.root?.setClickWithTrigger {}
        // The view model exists before observeViewModel and onViewBound run, so both can use it
        // together with binding.
        this.viewModel = createViewModel()
        this.observeViewModel()
        if (usesEventBus()) {
            EventBus.getDefault().register(this)
        }
        onViewBound()
        return this.binding!!.root
    }



    override fun onDestroy() {
        super.onDestroy()
        Log.error(javaClass.simpleName, "onDestroy")
        viewModel?.resource?.removeObserver(resourceObserver)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        Log.error(javaClass.simpleName, "onDestroyOptionsMenu")
    }

    //Fragment从视图hierarchy中移除时调用
    override fun onDestroyView() {
        // usesEventBus must answer the same here as in onCreateView so each register is matched by
        // one unregister.
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        this.onUnbindView()
        super.onDestroyView()
        Log.error(javaClass.simpleName, "onDestroyView")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.visible = !hidden
    }
    //暂停时调用
    override fun onPause() {
        super.onPause()
        Log.error(javaClass.simpleName, "onPause")
    }
    //Fragment 准备与用户交互时回调
    override fun onResume() {
        super.onResume()

        // Music resumes only when a navigator exists and holds no transient fragments.
        getNavigator()?.let { nav ->
            if (!nav.hasTransientFragments()) {
                BgmPlayer.resumeIfStopped()
            }
        }

        UseTimeTracker.onResume()

        //记录屏幕变化
        if(this !is BaseDialog<*>) {
            ScreenTracker.setScreenFromFragment(this)
        }
    }
    //当 Fragment 处于活跃状态时回调
    override fun onStart() {
        super.onStart()
        val activity = activity ?: return
        // onStartFront is skipped when the extension reports true for the activity, or when no
        // activity is attached.
        if (activity.isTopFragmentOfEitherKind()) {
            return
        }
        this.onStartFront()
    }

    override fun onStop() {
        super.onStop()
        Log.error(javaClass.simpleName, "onStop")
    }

//视图创建完成
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //屏幕适配相关
        orientation = resources.configuration.orientation
        // Applies the layout hook for the starting orientation after seeding the field, so
        // handleOrientation ignores a report of the same value.
        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) onLandscapeConfig() else onPortraitConfig()
        OrientationManager.observeOrientation(this, ::handleOrientation)

        // Phones always get onWideLayout; other devices go through the device-level hooks.
        if (App.utils.isPhone()) {
            onWideLayout()
        } else {
            checkScreenSize()
        }

        // Runs last, after the orientation and screen-size hooks have set their values.
        onLayoutReady()
    }
}
