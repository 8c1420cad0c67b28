/*
 * Finds sixteen views of a layout made of images, spaces, a radio group, a Lottie view, a button
 * and text, all by binding tag, and passes fifteen of them to SplashGuideBinding in slot order.
 * Construction clears all sixteen tags, ties the root to this binding and schedules one rebind,
 * and that rebind writes nothing to the views. hasPendingBindings, invalidateAll and
 * executeBindings share the dirty flag under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout view_guide_splash: the views of SplashGuideBinding, found by id or by their binding tag.
 */
public class ViewGuideSplashBinding extends SplashGuideBinding {

    /**
     * Empty, so no slot is filled by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set. invalidateAll narrows it to bit 0, and executeBindings sets it to
     * zero, the only value that reports no pending work.
     */
    private long mDirtyFlags = -1L;

    public ViewGuideSplashBinding(DataBindingComponent bindingComponent, View root) {
        // Sixteen slots, 0 to 15, and slot 0 is kept out of the superclass call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private ViewGuideSplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views of the same type (ZCImageView at 1, 2 and 12, Space at 3 and 4, RadioButton at 6
        // to 8) are told apart only by tag numbers, so renumbering tags in the layout silently
        // swaps those views.
        super(bindingComponent, root, 0
            , (com.minovex.widget.ZCImageView) bindings[1]
            , (com.minovex.widget.ZCImageView) bindings[2]
            , (androidx.legacy.widget.Space) bindings[3]
            , (androidx.legacy.widget.Space) bindings[4]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[11]
            , (com.minovex.widget.ZCImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[14]
            , (com.minovex.widget.ZCTextView) bindings[15]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        ((View) bindings[7]).setTag(null);
        ((View) bindings[8]).setTag(null);
        ((View) bindings[9]).setTag(null);
        ((View) bindings[10]).setTag(null);
        ((View) bindings[11]).setTag(null);
        ((View) bindings[12]).setTag(null);
        ((View) bindings[13]).setTag(null);
        ((View) bindings[14]).setTag(null);
        ((View) bindings[15]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Synchronized like invalidateAll and executeBindings, so this read never races their
        // writes.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
