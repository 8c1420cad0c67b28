/*
 * Binds the achievement-claim layout. The public constructor lets ViewDataBinding.mapBindings walk
 * the inflated tree into a 19-slot array, and the private constructor casts each slot into
 * AchieveClaimBaseBinding and then marks the binding dirty. The layout declares no variables and
 * no observable fields, so a rebind pass only clears dirtyFlags and never writes to a view. Every
 * read and write of dirtyFlags locks on this.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AchieveClaimBinding2 extends AchieveClaimBaseBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // Maps view ids to their index in the bindings array
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers index the array that mapBindings returns. Slot 0 is the root, so the ids
        // take slots 1 to 18, and the size of 19 below must stay one more than the highest slot. A
        // new view needs a slot here, a larger size and a matching cast.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.achieveClaimMask, 1);
        viewsWithIds.put(ViewIds.ach_tab_group, 2);
        viewsWithIds.put(ViewIds.ach_tab_library, 3);
        viewsWithIds.put(ViewIds.ach_iv_library, 4);
        viewsWithIds.put(ViewIds.ach_tv_library, 5);
        viewsWithIds.put(ViewIds.ach_tab_daily, 6);
        viewsWithIds.put(ViewIds.ach_iv_daily, 7);
        viewsWithIds.put(ViewIds.ac_tv_daily, 8);
        viewsWithIds.put(ViewIds.ach_tab_mine, 9);
        viewsWithIds.put(ViewIds.ach_iv_mine, 10);
        viewsWithIds.put(ViewIds.ach_tv_mine, 11);
        viewsWithIds.put(ViewIds.achieveClaimTitle, 12);
        viewsWithIds.put(ViewIds.achieveClaimLottieRotateLight, 13);
        viewsWithIds.put(ViewIds.achieveClaimIvHalo, 14);
        viewsWithIds.put(ViewIds.achieveClaimIv, 15);
        viewsWithIds.put(ViewIds.achieveClaimLottiePetal, 16);
        viewsWithIds.put(ViewIds.achieveClaimBtnV1, 17);
        viewsWithIds.put(ViewIds.achieveClaimBtnV2, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AchieveClaimBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }
    private AchieveClaimBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. For example,
        // ac0TvDaily comes first but reads slot 8, the slot given to ac_tv_daily. A slot holding
        // the wrong view type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2) bindings[4]
            , (com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.RadioGroup) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[17]
            , (com.minovex.bussiness.common.ui.TouchFrameLayout) bindings[18]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[15]
            , (android.widget.FrameLayout) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[16]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[12]
            );
        // The root ConstraintLayout is kept only in this private field. setTag(null) drops the
        // layout tag that mapping used to find it, and setRootTag attaches this binding to the
        // root so it can later be looked up from the view.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because hasPendingBindings only checks for non-zero.
                // requestRebind then schedules a later pass that calls executeBindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The layout has no variables, so every id is reported as set and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no view values to write, so clearing the flags is the whole bind. After
            // it, hasPendingBindings returns false until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
