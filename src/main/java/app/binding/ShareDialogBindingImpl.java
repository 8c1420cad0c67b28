/*
 * Builds the share dialog binding. The public constructor has the data binding library collect the
 * root and seventeen id-tagged views into an eighteen-slot array. The private constructor casts
 * the slots into ShareDialogBinding's fields. The root is not kept in a separate field but goes
 * into rootLayout. With no variables, a rebind only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.res.ViewIds;

import com.google.android.material.tabs.TabLayout;
import com.minovex.bussiness.common.ui.CommonNavIcon;
import com.minovex.bussiness.common.ui.CycleView;

public class ShareDialogBindingImpl extends ShareDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeInfo;
    private static final SparseIntArray viewIdMap;
    static {
        includeInfo = null;
        // Keys are view ids and values are slots 1 to 17; slot 0 is reserved for the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.bg_blur, 1);
        viewIdMap.put(ViewIds.bg_shadow, 2);
        viewIdMap.put(ViewIds.left_arrow_ui, 3);
        viewIdMap.put(ViewIds.right_arrow_ui, 4);
        viewIdMap.put(ViewIds.view_pager, 5);
        viewIdMap.put(ViewIds.left_arrow, 6);
        viewIdMap.put(ViewIds.right_arrow, 7);
        viewIdMap.put(ViewIds.iv_close, 8);
        viewIdMap.put(ViewIds.indicator, 9);
        viewIdMap.put(ViewIds.cl_icon, 10);
        viewIdMap.put(ViewIds.tv_share_title, 11);
        viewIdMap.put(ViewIds.iv_picture, 12);
        viewIdMap.put(ViewIds.tv_picture, 13);
        viewIdMap.put(ViewIds.iv_video, 14);
        viewIdMap.put(ViewIds.tv_video, 15);
        viewIdMap.put(ViewIds.iv_progress, 16);
        viewIdMap.put(ViewIds.progress, 17);
    }

    public ShareDialogBindingImpl(DataBindingComponent component, @NonNull View root) {
        // The count 18 covers slot 0 for the root plus slots 1 to 17 from viewIdMap.
        this(component, root, ViewDataBinding.mapBindings(component, root, 18, includeInfo, viewIdMap));
    }
    private ShareDialogBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so slots appear out of
        // sequence; rootLayout receives slot 0, the root itself.
        super(component, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            , (ConstraintLayout) bindings[10]
            , (TabLayout) bindings[9]
            , (CommonNavIcon) bindings[8]
            , (AppCompatImageView) bindings[12]
            , (AppCompatImageView) bindings[16]
            , (AppCompatImageView) bindings[14]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[3]
            , (CycleView) bindings[17]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[15]
            , (ViewPager2) bindings[5]
            );
        // Reaches the root through the inherited rootLayout field, since this class keeps no
        // separate root field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending.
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
            // Nothing is bound to views, so finishing a rebind only clears the flag.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are declared, so every setVariable call is rejected.
        return false;
    }
}
