package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.minovex.bussiness.common.uikit.SquareImageView;

public class ShadowImageBindingImpl extends LeaveConfirmBinding  {

    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers must match the bindings[] indexes read in the constructor. Slot 0
        // holds the outer layout, so there are 3 slots in all.
        sViewsWithIds.put(ViewIds.image, 1);
        sViewsWithIds.put(ViewIds.reward_tag, 2);
    }
    // views
    @NonNull
    private final com.minovex.bussiness.common.ui.ShadowConstrainLayout root;
    private long mDirtyFlags = -1L;

    public ShadowImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShadowImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SquareImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        // bindings[0] is the outer ShadowConstrainLayout. Its tag is cleared right after it is
        // stored.
        this.root = (com.minovex.bussiness.common.ui.ShadowConstrainLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // invalidateAll() runs last, after every field is assigned. It sets the dirty flag to 1 and then calls
        // requestRebind().
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll() and executeBindings() use to write them. Any nonzero
        // value counts as dirty.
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
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Clears every flag, so hasPendingBindings() returns false until invalidateAll() runs again.
        synchronized(this) {
            mDirtyFlags = 0x0L;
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
