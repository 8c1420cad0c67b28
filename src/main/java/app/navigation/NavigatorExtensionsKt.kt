/*
 * Lets an Activity, Context or Fragment reach the FragmentNavigator held by HomeActivity as
 * `snackHelper`; a receiver not backed by a HomeActivity gets null or no action. The Context and
 * Fragment `navigate` variants forward to `Activity.navigate`. That function rejects finishing or
 * destroyed activities and calls `navigateWith`, which turns the enable flags into animation ids
 * and always uses `NavigationType.Normal`.
 */
package app.navigation

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.minovex.bussiness.HomeActivity

import happy.paint.number.color.draw.puzzle.R

fun Activity.getNavigator(): FragmentNavigator? = (this as? HomeActivity)?.snackHelper

fun Fragment.getNavigator(): FragmentNavigator? = (activity as? HomeActivity)?.snackHelper

fun Activity.navigate(
    fragment: Fragment,
    addToBackStack: Boolean = true,
    hide: Boolean = true,
    enableEnter: Boolean = true,
    enableExit: Boolean = true,
    sharedElement: ((FragmentTransaction) -> Unit)? = null
) {
    val activity = this as? HomeActivity
    // Without this check, a transaction could be started on an activity that is closing.
    if (activity == null || activity.isFinishing || activity.isDestroyed) return
    navigateWith(
        navigator = activity.snackHelper,
        fragment = fragment,
        addToBackStack = addToBackStack,
        hide = hide,
        enableEnter = enableEnter,
        enableExit = enableExit,
        sharedElement = sharedElement
    )
}

fun Context.navigate(
    fragment: Fragment,
    addToBackStack: Boolean = true,
    hide: Boolean = true,
    enableEnter: Boolean = true,
    enableExit: Boolean = true,
    sharedElement: ((FragmentTransaction) -> Unit)? = null
) {
    (this as? HomeActivity)?.navigate(
        fragment = fragment,
        addToBackStack = addToBackStack,
        hide = hide,
        enableEnter = enableEnter,
        enableExit = enableExit,
        sharedElement = sharedElement
    )
}

fun Fragment.navigate(
    fragment: Fragment,
    addToBackStack: Boolean = true,
    hide: Boolean = true,
    enableEnter: Boolean = true,
    enableExit: Boolean = true,
    sharedElement: ((FragmentTransaction) -> Unit)? = null
) {
    (activity as? HomeActivity)?.navigate(
        fragment = fragment,
        addToBackStack = addToBackStack,
        hide = hide,
        enableEnter = enableEnter,
        enableExit = enableExit,
        sharedElement = sharedElement
    )
}

fun navigateWith(
    navigator: FragmentNavigator,
    fragment: Fragment,
    addToBackStack: Boolean,
    hide: Boolean,
    enableEnter: Boolean,
    enableExit: Boolean,
    sharedElement: ((FragmentTransaction) -> Unit)?
) {
    // For example, `enableEnter` false and `enableExit` true give enter 0, exit
    // `anim_fragment_in`, popEnter 0 and popExit `anim_slide_to_exit`. A 0 means no animation for
    // that slot, and exit is always set whatever the flags.
    val enter = if (enableEnter) R.anim.anim_slide_to_enter else 0
    val popExit = if (enableExit) R.anim.anim_slide_to_exit else 0
    val exit = R.anim.anim_fragment_in
    val popEnter = 0

    navigator.navigate(
        fragment = fragment,
        navigationType = NavigationType.Normal,
        addToBackStack = addToBackStack,
        hide = hide,
        enter = enter,
        exit = exit,
        popEnter = popEnter,
        popExit = popExit,
        sharedElement = sharedElement
    )
}

/**
 * Unlike `navigate`, this does not check whether the activity is finishing or destroyed.
 */
fun Context.navigateHome() {
    (this as? HomeActivity)?.snackHelper?.navigateHome()
}
