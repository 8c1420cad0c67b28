/*
 * Builds an AbstractLottieProgressBinding from an inflated view. mapBindings fills six slots,
 * taking slots 1 to 5 from the id table; the private constructor casts them into the base fields
 * and keeps slot 0 as root2. The dirty flag is set only by invalidateAll and cleared by
 * executeBindings. No view is written, and no variable or observable field is accepted.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class LottieProgressBindingImpl extends AbstractLottieProgressBinding  {

    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.iv_thumb, 1);
        // cl_lottie goes to slot 2, which the constructor passes as rootView, so the base class's
        // root field holds this inner layout rather than slot 0.
        sViewsWithIds.put(ViewIds.cl_lottie, 2);
        sViewsWithIds.put(ViewIds.lottieView, 3);
        sViewsWithIds.put(ViewIds.tv_in_progress_count, 4);
        sViewsWithIds.put(ViewIds.tv_in_progress_total_count, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root2;
    /**
     * Any nonzero value is dirty for hasPendingBindings(). The constructor's invalidateAll() call sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public LottieProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LottieProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Slot 0 is stored as root2, because a field named root would hide the inherited one,
        // which holds slot 2.
        this.root2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root2.setTag(null);
        // setRootTag gets the View parameter root, which is neither root2 nor the inherited root field.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings, which in this class only clears the flag.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all flags, so hasPendingBindings() returns false until invalidateAll() runs again.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id returns false.
        return false;
    }
}
