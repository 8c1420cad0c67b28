/*
 * Shows fragment screens in one container of an activity and keeps its own list of the screens
 * each navigation covered. `navigate` finds the topmost visible, non-dialog, non-floating
 * fragment, hides it (with some exemptions), caps it at STARTED, pushes it on `backStack` and adds
 * the new fragment under a tag. `popFragment` and `removeTransientFragments` undo this through
 * `restoreTop`, which takes the last covered fragment, shows it and lifts it back to RESUMED.
 * `backStack` is separate from the FragmentManager back stack, and `popFragment` uses the
 * manager's stack only when the fragment is not in the list. `navigateHome` removes everything but
 * HomeBaseFragment and PrivacyDialog instances and empties both stacks.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

import com.minovex.bussiness.HomeBaseFragment
import com.minovex.bussiness.preview.finish.PicFinishFragment

import library.LibraryFragment

import aldatix.detail.AldaTixDetailFragment

import app.toast.ColorToast

import app.beltavo.BeltaVoFragment

import app.lifecycle.BaseFragment
import app.lifecycle.RootApplication

import app.dialog.BaseDialog

import app.dialog.impl.PrivacyDialog

import app.log.Log

class FragmentNavigator(
    private val activity: FragmentActivity,
    private val containerId: Int,
) {
    /**
     * Fragments covered by `navigate`, oldest first; `restoreTop` uses only the last. Dialog
     * navigations never push here, and the same fragment can appear more than once.
     */
    private val backStack = mutableListOf<Fragment>()

    /**
     * The LibraryFragment video keeps playing only when the next fragment is a
     * AldaTixDetailFragment.
     */
    private fun notifyLeaving(currentFragment: Fragment, fragment: Fragment) {
        val isNextFragmentNotAldaTix = fragment !is AldaTixDetailFragment
        if (currentFragment is LibraryFragment && isNextFragmentNotAldaTix) {
            currentFragment.pauseAldaTixMusic()
        }
    }

    /**
     * Keeps a non-empty existing tag; otherwise it builds the class name, "_" and the current
     * millis, such as "app.X_" followed by digits. `isInBackStack` relies on that class-name
     * prefix.
     */
    private fun resolveTag(fragment: Fragment): String {
        val existingTag = fragment.tag
        return if (!existingTag.isNullOrEmpty()) {
            existingTag
        } else {
            "${fragment::class.java.name}_${System.currentTimeMillis()}"
        }
    }

    private fun getFragmentManager() = activity.supportFragmentManager

    /**
     * Entry names come from `addToBackStack(tag)` in `navigate`, so any instance of the same class
     * matches. A fragment whose preset tag does not start with its class name never matches.
     */
    private fun isInBackStack(fragment: Fragment): Boolean {
        for (i in 0 until getFragmentManager().backStackEntryCount) {
            val id = getFragmentManager().getBackStackEntryAt(i)
            val name = id.name
            if (name != null && name.startsWith(fragment.javaClass.name)) {
                return true
            }
        }
        return false
    }

    private fun isExemptFromPop(fragment: Fragment): Boolean = fragment is PrivacyDialog

    private fun clearBackStackImmediate() {
        // `popBackStackImmediate` throws once state is saved, so it returns early instead. The
        // null name with INCLUSIVE pops every entry.
        if (getFragmentManager().isDestroyed || getFragmentManager().isStateSaved) {
            return
        }
        runCatching {
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }.onFailure {
            // Logging is itself wrapped, so a failure while logging is also swallowed.
            runCatching {
                Log.warn("FragmentNavigator", "Failed to clear back stack immediate")
            }
        }
    }

    /**
     * Nothing underneath is shown or resumed here; `removeTransientFragments` calls `restoreTop`
     * after its removals for that.
     */
    fun removeFragment(fragment: Fragment) {
        val ts = getFragmentManager().beginTransaction()
        backStack.remove(fragment)
        ts.remove(fragment)
        ts.commitAllowingStateLoss()
    }


    /** Shows and resumes again the fragment most recently hidden by a navigation, unless it is [fragment]. */
    private fun restoreTop(fragment: Fragment?) {
        // recover the top fragment
        if (backStack.isNotEmpty()) {
            val last = backStack.last()
            // When the last entry is the fragment being popped, nothing is restored and it stays
            // listed until `popFragment` removes it below.
            if (last.isAdded && last != fragment) {
                backStack.remove(last)
                val ts = getFragmentManager().beginTransaction()
                // HomeBaseFragment is never hidden by `navigate`, so it is never shown here.
                if (last.isHidden && last !is HomeBaseFragment<*, *>) {
                    ts.show(last)
                }
                // This undoes the STARTED cap set by `navigate`. Any exception from
                // `setMaxLifecycle` is swallowed, and the show still commits.
                if (!last.isResumed && last.isAdded) {
                    runCatching {
                        ts.setMaxLifecycle(last, Lifecycle.State.RESUMED)
                    }
                }
                ts.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Removes the given fragment and restores the fragment that was most recently
     * hidden by a navigation
     */
    fun popFragment(fragment: Fragment) {
        val isDialog = fragment is BaseDialog<*>
        // Read before `restoreTop` runs.
        val hasHisAlready = backStack.contains(fragment)

        if (!isDialog) {
            restoreTop(fragment)
        }

        // The fragment manager's `popBackStack` pops the topmost entry, reversing that
        // transaction's add and hide. This path is taken only for a non-dialog fragment that is
        // absent from `backStack`, whose class name prefixes an entry name, while the manager can
        // still commit. In every other case the fragment is removed directly.
        if (isInBackStack(fragment) && !hasHisAlready && !isDialog
            && !getFragmentManager().isDestroyed
            && !getFragmentManager().isStateSaved
        ) {
            // let the back stack pop take care of it
            getFragmentManager().popBackStack()
            return
        }
        backStack.remove(fragment)
        val ts = getFragmentManager().beginTransaction()
        ts.remove(fragment)
        ts.commitAllowingStateLoss()
    }

    /**
     * Each match goes through `popFragment`, so each removal also tries `restoreTop`.
     */
    fun removeFragmentsOfType(type: Class<out Fragment>) {
        val list = getFragmentManager().fragments
        for (f in list) {
            if (type.isInstance(f)) {
                popFragment(f)
            }
        }
    }

    /**
     * True for any attached LibraryFragment, whether visible or not.
     */
    fun hasOverlayFragment(): Boolean {
        val list = getFragmentManager().fragments
        return list.firstOrNull { it is LibraryFragment } != null
    }

    fun navigate(
        fragment: Fragment,
        navigationType: NavigationType = NavigationType.Normal,
        addToBackStack: Boolean = true,
        hide: Boolean = true,
        enter: Int = 0,
        exit: Int = 0,
        popEnter: Int = 0,
        popExit: Int = 0,
        sharedElement: ((FragmentTransaction) -> Unit)? = null
    ) {
        // Guard: skip navigation if fragment manager is in invalid state
        if (getFragmentManager().isDestroyed || getFragmentManager().isStateSaved) {
            Log.warn(
                "FragmentNavigator", "FragmentManager is in invalid state, skipping navigation"
            )
            return
        }
        
        val tag = resolveTag(fragment)
        val transaction = getFragmentManager().beginTransaction()
        val isDialog = navigationType == NavigationType.Dialog

        var currentFragment: Fragment? = null
        val fragments = getFragmentManager().fragments
        // Fragments are scanned from the end of the manager's list, newest added last. The first
        // one that is visible, not hidden, not a BaseDialog and not floating counts as the current
        // screen.
        currentFragmentLoop@ for (i in fragments.indices.reversed()) {
            val f = fragments[i]
            if (!f.isVisible || f.isHidden) continue
            if (f is BaseDialog<*>) continue
            if (f is BaseFragment<*, *> && f.isFloating()) continue
            currentFragment = f
            break@currentFragmentLoop
        }

        // Dialog navigations get no custom animations.
        if (!isDialog) {
            transaction.setCustomAnimations(enter, exit, popEnter, popExit)
        }

        if (currentFragment != null) {
            // HomeBaseFragment and BeltaVoFragment stay visible underneath, and nothing is
            // hidden when the target is a BeltaVoFragment or the navigation is a dialog.
            if (!isDialog && currentFragment !is HomeBaseFragment<*, *>
                && currentFragment !is BeltaVoFragment 
                && fragment !is BeltaVoFragment
            ) {
                if (hide) {
                    transaction.hide(currentFragment)
                    ColorToast.getInstance().cancel()
                }
            }

            if (!isDialog) {
                // It is pushed even when `hide` is false or the exemptions keep it visible, so
                // `restoreTop` can still resume it later.
                backStack.add(currentFragment)
                notifyLeaving(currentFragment, fragment)
            }

            // Capping at STARTED pauses the covered fragment without destroying its view.
            if (!isDialog && currentFragment.isResumed
                && currentFragment.isAdded
            ) {
                runCatching {
                    transaction.setMaxLifecycle(
                        currentFragment, Lifecycle.State.STARTED
                    )
                }
            }
        }

        transaction.setReorderingAllowed(true)

        sharedElement?.invoke(transaction)

        if (addToBackStack) {
            // The entry is named by the tag so that `isInBackStack` can find it by class name.
            transaction.addToBackStack(tag)
        }

        if (!fragment.isAdded) {
            transaction.add(containerId, fragment, tag)
        } else {
            // The tags differ only when an added fragment has a null or empty tag. It is then
            // removed and re-added in the same transaction to carry the generated tag, and shown
            // instead if that throws.
            if (fragment.tag != tag) {
                try {
                    transaction.remove(fragment)
                    transaction.add(containerId, fragment, tag)
                } catch (e: Exception) {
                    Log.error("FragmentNavigator", "Error updating fragment tag", e)
                    transaction.show(fragment)
                }
            } else {
                transaction.show(fragment)
            }
        }

        transaction.commitAllowingStateLoss()
    }

    fun goBack(): Boolean {
        var top: Fragment? = null
        val fragments = getFragmentManager().fragments
        // Unlike `navigate`, this scan does not skip dialogs or floating fragments; it skips only
        // HomeBaseFragment.
        for (i in fragments.indices.reversed()) {
            val f = fragments[i]
            if (!f.isVisible || f.isHidden) continue
            if (f is HomeBaseFragment<*, *>) continue
            top = f
            break
        }

        // Returns true whenever such a fragment exists, even when it is neither type and nothing
        // is called.
        if (top != null) {
            when(top) {
                is BaseDialog<*> -> top.close()
                is BaseFragment<*, *> -> top.onFragmentCreated()

            }
            return true
        }
        return false
    }

    /**
     * Removes the colouring and finish pages; the fragment under them is then shown and resumed
     * again, as popFragment does.
     */
    fun removeTransientFragments() {
        val list = getFragmentManager().fragments
        for (f in list) {
            if (f is BeltaVoFragment || f is PicFinishFragment) {
                removeFragment(f)
            }
        }
        // Null lets whatever is last in `backStack` be restored.
        restoreTop(null)
    }

    fun hasTransientFragments(): Boolean {
        val list = getFragmentManager().fragments
        return list.any { it is BeltaVoFragment || it is PicFinishFragment }
    }

    /**
     * The other activities are closed first, outside runCatching. All other failures are only
     * logged.
     */
    fun navigateHome() {
        RootApplication.closeOtherActivities()
        runCatching {
            val ts = getFragmentManager().beginTransaction()
            getFragmentManager().fragments.forEach { fragment ->
                if (fragment !is HomeBaseFragment<*, *> && !isExemptFromPop(fragment)) {
                    ts.remove(fragment)
                }
            }
            backStack.clear()
            // `commitNow` applies the removals before `clearBackStackImmediate` pops the entries.
            ts.commitNowAllowingStateLoss()
            clearBackStackImmediate()
        }.onFailure {
            Log.warn("FragmentNavigator", "Failed to toHome")
        }
    }

    /**
     * Looks only at the last fragment in the manager's list.
     */
    fun isTopFragmentOverlay(): Boolean {
        return getFragmentManager().fragments.lastOrNull() is BaseDialog<*>
    }
}
