/*
 * Binds a bottom-sheet dialog layout to the view fields of AbstractDialogBottomSheetBinding. The
 * public constructor has the data binding library map the view tree into a seven-slot array. The
 * private constructor then casts each slot into the parent constructor and keeps the root
 * FrameLayout itself. No variables or observables exist, so a rebind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.TouchConstraintLayout;

public class ConfirmDialogBindingImpl extends AbstractDialogBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeInfo;
    private static final SparseIntArray viewIdMap;
    static {
        includeInfo = null;
        // Maps each view id to its slot in the bindings array; slot 0 stays reserved for the root,
        // so the six ids take slots 1 to 6.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.rootBg, 1);
        viewIdMap.put(ViewIds.coRoot, 2);
        viewIdMap.put(ViewIds.tv_title, 3);
        viewIdMap.put(ViewIds.tv_content, 4);
        viewIdMap.put(ViewIds.cl_bottom_btn, 5);
        viewIdMap.put(ViewIds.tv_sure, 6);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;

    public ConfirmDialogBindingImpl(DataBindingComponent component, @NonNull View root) {
        // Seven slots cover the root in slot 0 plus the six mapped ids.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, includeInfo, viewIdMap));
    }
    private ConfirmDialogBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, which is why
        // slot 5 comes first.
        super(component, root, 0
            , (TouchConstraintLayout) bindings[5]
            , (ConstraintLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (AppCompatTextView) bindings[4]
            , (CommonButton) bindings[6]
            , (AppCompatTextView) bindings[3]
            );
        // Slot 0 is the root view passed in, held here as a FrameLayout.
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending; when it runs, its only effect is clearing dirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables there is nothing to write to any view, and clearing the flag makes
            // hasPendingBindings return false.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that this layout knows no variable id.
        return false;
    }
}
