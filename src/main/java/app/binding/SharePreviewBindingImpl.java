/*
 * Fills SharePreviewBinding from an eight-slot view array and tracks whether a rebind is pending.
 * The public constructor collects the root and seven id-tagged views. The private one casts them
 * into the superclass's fields, keeps the root as rootLayout, tags the root and calls
 * invalidateAll. There are no variables or observed fields, so mDirtyFlags changes only through
 * invalidateAll and executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SharePreviewBindingImpl extends SharePreviewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Field names don't follow the ids one to one: slot 1 (root_bg) becomes content, slot 4
        // (content_view) becomes contentView and slot 5 (bottom_mask) becomes bottomMask.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.root_bg, 1);
        sViewsWithIds.put(ViewIds.iv_pic_bg, 2);
        sViewsWithIds.put(ViewIds.scroll_view, 3);
        sViewsWithIds.put(ViewIds.content_view, 4);
        sViewsWithIds.put(ViewIds.bottom_mask, 5);
        sViewsWithIds.put(ViewIds.share, 6);
        sViewsWithIds.put(ViewIds.cancel_button, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public SharePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 plus the seven ids at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SharePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.minovex.bussiness.preview.multi_share.MultiPicView) bindings[4]
            , (com.minovex.bussiness.common.ui.ShapeCatchImageView) bindings[2]
            , (android.view.View) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[6]
            );
        // The root from slot 0, kept here because SharePreviewBinding declares no field for it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings pass.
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
