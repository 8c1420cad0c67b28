/*
 * Binds a nav bar layout, given as one or more roots, to the view fields of HomeNavBinding, with
 * no variables or observed fields. mapBindings fills a ten-slot array: three ConstraintLayouts at
 * slots 0 to 2 are found by tag, and seven id'd views at slots 3 to 9 are found by the table
 * below. A dirty flag, set by invalidateAll and cleared by executeBindings, is the only binding
 * state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.ui.nav.NavEyeView;
import com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2;

public class NavBarBinding extends HomeNavBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_library, 3);
        sViewsWithIds.put(ViewIds.tv_library, 4);
        sViewsWithIds.put(ViewIds.eyeView, 5);
        sViewsWithIds.put(ViewIds.iv_daily, 6);
        sViewsWithIds.put(ViewIds.tv_daily, 7);
        sViewsWithIds.put(ViewIds.iv_mine, 8);
        sViewsWithIds.put(ViewIds.tv_mine, 9);
    }

    private long mDirtyFlags = -1L;

    public NavBarBinding(DataBindingComponent bindingComponent, View[] roots) {
        // 10 covers slots 0 to 9: three tag-located layouts and seven id'd views.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 10,
                sIncludes, sViewsWithIds));
    }

    private NavBarBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the superclass root. Slots follow the superclass signature, so slot 1
        // is passed before slot 0. The three layouts share the ConstraintLayout type, so a swap
        // here would compile and bind the wrong layout.
        super(bindingComponent, roots[0], 0, (NavEyeView) bindings[5], (MyRedPointImageView2) bindings[6], (MyRedPointImageView2) bindings[3], (MyRedPointImageView2) bindings[8], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[2], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[9]);
        // Clears the tags on the three layouts once mapBindings has placed them.
        navLayout1.setTag(null);
        navLayout2.setTag(null);
        navLayout3.setTag(null);
        // Tags each root in the array with this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ((mDirtyFlags) == (0L)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings, which only clears the flag because nothing else is bound.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
