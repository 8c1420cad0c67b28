package base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.http.Resource
import app.lifecycle.BaseViewModel
import app.navigation.FragmentNavigator

/**
 * app.lifecycle.BaseActivity with a view model: [mViewModel] is made from [getViewModelClass] and
 * its results reach [onResourceChanged]. A subclass that sets its content itself returns false
 * from [autoSetContentView] and calls [initView] once the content is set.
 */
abstract class BaseActivity<VB : ViewDataBinding, VM : BaseViewModel> : app.lifecycle.BaseActivity<VB>() {

    val mViewModel: VM by lazy { ViewModelProvider(this)[getViewModelClass()] }

    /** Pushes the screens shown over this activity. */
    abstract val snackHelper: FragmentNavigator

    abstract fun getViewModelClass(): Class<VM>

    open fun onResourceChanged(resource: Resource) {}

    open fun autoSetContentView(): Boolean = true

    open fun initView() {}

    open fun onWideLayout() {}

    open fun onNarrowLayout() {}

    open fun onResumed() {}

    open fun onPaused() {}

    override fun shouldInflateBinding(): Boolean = autoSetContentView()

    override fun onLargeScreen() = onWideLayout()

    override fun onSmallScreen() = onNarrowLayout()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel.resource.observe(this, Observer { onResourceChanged(it) })
        if (autoSetContentView()) {
            initView()
        }
    }
}
