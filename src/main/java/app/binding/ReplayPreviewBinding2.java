/*
 * Collects a ConstraintLayout root and thirteen views for ReplayPreviewBinding, among them a
 * coordinator with a bottom sheet, a ReplayView, a RenveRiaView, a CommonButton and a loading
 * image. The static map gives each id a slot from 1 to 13. The private constructor passes slots 1
 * to 13 to the parent in the parent's own parameter order, keeps slot 0 in a local field, clears
 * its tag, attaches the binding and requests a first pass. With no variables, that pass only
 * resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.cyvinex.paintcolor.replay.ReplayView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.preview.view.RenveRiaView;
import com.minovex.widget.ZCTextView;

public class ReplayPreviewBinding2 extends ReplayPreviewBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout7;

    static {
        sViewIds.put(ViewIds.rootBg, 1);
        sViewIds.put(ViewIds.coordinator, 2);
        sViewIds.put(ViewIds.bottom_sheet, 3);
        sViewIds.put(ViewIds.iv_bg, 4);
        sViewIds.put(ViewIds.cl_img_shadow, 5);
        sViewIds.put(ViewIds.cl_img, 6);
        sViewIds.put(ViewIds.replay_image_view, 7);
        sViewIds.put(ViewIds.replay_video_view, 8);
        sViewIds.put(ViewIds.iv_preview, 9);
        sViewIds.put(ViewIds.loading, 10);
        sViewIds.put(ViewIds.desc, 11);
        sViewIds.put(ViewIds.color_now_btn, 12);
        sViewIds.put(ViewIds.bottom_helper, 13);
    }

    public ReplayPreviewBinding2(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root at 0 plus 13 ids, so adding an id means raising this size with
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewIds));
    }

    private ReplayPreviewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is the parent's, not slot order: slot 13 (bottom_helper, a Placeholder) comes
        // first and slot 1 (rootBg, a FrameLayout) comes last. Slots 3 and 6 are both
        // ConstraintLayouts, so swapping those compiles but binds the wrong views.
        super(bindingComponent, root, 0, (Placeholder) bindings[13], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[6], (View) bindings[5], (CommonButton) bindings[12], (CoordinatorLayout) bindings[2], (ZCTextView) bindings[11], (ShapeableImageView) bindings[4], (ShapeCatchImageView) bindings[9], (AppCompatImageView) bindings[10], (ReplayView) bindings[7], (RenveRiaView) bindings[8], (FrameLayout) bindings[1]);
        this.rootLayout7 = (ConstraintLayout) bindings[0];
        this.rootLayout7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
