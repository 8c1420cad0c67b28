/*
 * Implements SelbeViaIncentiveBinding for a layout of eight views: the root, a Space, three
 * SelbeViaIncentiveEffectText views and three Lottie animations. The public constructor maps them
 * into an eight-slot array. The private one casts each slot into the superclass's fields, then
 * tags the root and calls invalidateAll. Beyond that the binding keeps only mDirtyFlags, which
 * invalidateAll sets and executeBindings clears; executeBindings does no other work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SelbeViaIncentiveBindingImpl extends SelbeViaIncentiveBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here fix the casts below: slot 4 becomes the first superclass argument,
        // slot 1 is the Space passed sixth, and slot 0, the root, is passed last.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.selbeViaIncentivePoint, 1);
        sViewsWithIds.put(ViewIds.selbeViaIncentiveText, 2);
        sViewsWithIds.put(ViewIds.selbeViaIncentiveCountHolo, 3);
        sViewsWithIds.put(ViewIds.selbeViaIncentiveCount, 4);
        sViewsWithIds.put(ViewIds.selbeViaIncentiveCountStar, 5);
        sViewsWithIds.put(ViewIds.selbeViaIncentiveGood, 6);
        sViewsWithIds.put(ViewIds.selbeViaIncentiveGoodCount, 7);
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    public SelbeViaIncentiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 plus seven ids at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SelbeViaIncentiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields nothing is observed, so mDirtyFlags changes only through invalidateAll() and
        // executeBindings().
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.color.effect.widget.SelbeViaIncentiveEffectText) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (com.minovex.bussiness.color.effect.widget.SelbeViaIncentiveEffectText) bindings[7]
            , (androidx.legacy.widget.Space) bindings[1]
            , (com.minovex.bussiness.color.effect.widget.SelbeViaIncentiveEffectText) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // rootLayout is the superclass field filled from slot 0; its tag is cleared before
        // setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // if an bindings has changed, must reset dirty flag
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts at -1L, so this is true from construction until executeBindings() clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings resets it to
            // 0.
            mDirtyFlags = 1;
        }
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
