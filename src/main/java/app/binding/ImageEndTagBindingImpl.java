/*
 * Binds the item_img_color layout to the fields of ImageTagBinding. mapBindings fills nine slots,
 * with slot 3 placed by id and the rest by binding tag. The constructor passes slots 1 to 8 to the
 * base class and clears the tags it found. Without variables or observed fields, a rebind only
 * resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout item_img_color: the views of ImageTagBinding, found by id or by their binding tag.
 */
public class ImageEndTagBindingImpl extends ImageTagBinding {

    /**
     * Only the image view is placed by id, into slot 3, which is why slot 3 is missing from the
     * tag clearing.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.image_view, 3);
    }
    /**
     * Starts at -1, then is set to 1 by the constructor's invalidateAll and to 0 after each
     * binding pass.
     */
    private long mDirtyFlags = -1L;

    public ImageEndTagBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8. Slot 0 is the root, and slots 1 to 8 run from the first
        // ShapeableImageView to the TouchScaleFrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ImageEndTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are checked slot by slot against the base class's parameters. A mismatch
        // throws a ClassCastException while the constructor runs.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.minovex.bussiness.common.uikit.SquareImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (com.minovex.widget.ImgTagView) bindings[7]
            , (com.minovex.bussiness.common.ui.TouchScaleFrameLayout) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        ((View) bindings[7]).setTag(null);
        ((View) bindings[8]).setTag(null);
        // Tags the root with this binding after its layout tag has been cleared above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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

    /**
     * Only resets the flag, since the layout has no expressions to evaluate.
     */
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
