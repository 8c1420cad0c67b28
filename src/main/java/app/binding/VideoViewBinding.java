/*
 * Binds a layout with several root views. Mapping walks the whole root array, the superclass gets
 * root[0] as its root, and setRootTag receives the whole array. Four views go to
 * VideoPreviewBinding, the cover image by id and the rest by tag, and afterwards the only state is
 * the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout view_template_normal: the views of VideoPreviewBinding, found by id or by their binding tag.
 */
public class VideoViewBinding extends VideoPreviewBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // ivCover fills slot 1, so the constructor leaves its tag untouched.
        sViewsWithIds.put(ViewIds.ivCover, 1);
    }
    private long mDirtyFlags = -1L;

    /**
     * root must hold at least one view, since root[0] is read; an empty array makes that read
     * throw.
     */
    public VideoViewBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private VideoViewBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Slots 2, 3 and 4 (the FrameLayout, the TextureView and the image) plus slot 0 were found
        // by tag, so they have their tags cleared.
        super(bindingComponent, root[0], 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.TextureView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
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
