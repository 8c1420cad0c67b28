/*
 * Fills AchieveFloatBinding from the layout's tagged views and tracks whether a rebind is pending.
 * The public constructor maps the view tree into a nine-slot array. The private one casts each
 * slot into its field, links the view stub to this binding, tags the root and calls invalidateAll.
 * The binding has no variables or observed fields, so mDirtyFlags is its only state: invalidateAll
 * sets it and schedules a rebind, and executeBindings clears it and then runs the stub's child
 * binding if one exists.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.res.ViewIds;

public class AchieveFloatBindingImpl extends AchieveFloatBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // the eight ids fill slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.content_view, 1);
        sViewsWithIds.put(ViewIds.oldNavLayout, 2);
        sViewsWithIds.put(ViewIds.achieve_float, 3);
        sViewsWithIds.put(ViewIds.fl_icon, 4);
        sViewsWithIds.put(ViewIds.iv_icon, 5);
        sViewsWithIds.put(ViewIds.iv_small_icon, 6);
        sViewsWithIds.put(ViewIds.tv_title, 7);
        sViewsWithIds.put(ViewIds.tv_desc, 8);
    }

    // dirty flag
    private  long mDirtyFlags = -1L;

    public AchieveFloatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the root's slot plus the eight mapped slots, and it must stay above the
        // highest index put into sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AchieveFloatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , new ViewStubProxy((ViewStub) bindings[2])
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.rootLayout.setTag(null);
        // Registers this binding with the stub, so the binding created when the stub inflates uses
        // this binding's component.
        this.oldNavLayout.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // if an bindings has changed, must reset dirty flag
            mDirtyFlags = 0;
        }
        // getBinding() can be null, for example before the stub inflates, so a child binding is
        // executed only when one exists.
        if (this.oldNavLayout.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(oldNavLayout.getBinding());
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
