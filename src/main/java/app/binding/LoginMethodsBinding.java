/*
 * Connects a layout of nine views, mostly text views plus two frames and a shaped image, to its
 * parent binding. The views are found by id and passed in the parent's fixed order. With no
 * variables or observed fields, the dirty flag is the only state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LoginMethodsBinding extends ShapeImageBinding2  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Nine ids take slots 1 to 9; the root at slot 0 makes the array 10 long.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.login_title, 1);
        viewIdMap.put(ViewIds.last_login_hint, 2);
        viewIdMap.put(ViewIds.last_login_method, 3);
        viewIdMap.put(ViewIds.last_login_tv, 4);
        viewIdMap.put(ViewIds.last_login_avatar, 5);
        viewIdMap.put(ViewIds.last_login_name, 6);
        viewIdMap.put(ViewIds.other_login_hint, 7);
        viewIdMap.put(ViewIds.fl_other_login, 8);
        viewIdMap.put(ViewIds.other_login_tv, 9);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public LoginMethodsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 10 covers the root and the nine slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    private LoginMethodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's order. For example, slot 8 comes first as a
        // FrameLayout, and slot 5 is second, cast to ShapeableImageView. The remaining text slots
        // follow in the order 2, 3, 6, 4, 1, 7, 9, with slot 3 cast to FrameLayout. A swap would
        // place a view in the wrong parent field or fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the lookup tag on the root, then setRootTag ties the view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass so the binding starts out pending.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Resets the flag; there is nothing else to evaluate.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Lock-guarded read, paired with the writers below and above.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 covers the whole layout.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so always false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No declared variables, so always false.
        return false;
    }
}
