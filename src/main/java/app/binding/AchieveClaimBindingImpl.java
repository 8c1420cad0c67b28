/*
 * Binds the claim layout to the AchieveClaimBinding fields, with no variables or observables. The
 * public constructor has the library walk the view tree into an 11-slot array, using sViewsWithIds
 * to place each id in a slot. The private constructor casts slots 1 to 10 into the base fields,
 * keeps slot 0 as the root and schedules a first pass. dirtyFlags carries pending work from
 * invalidateAll through hasPendingBindings to executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.TouchFrameLayout;

public class AchieveClaimBindingImpl extends AchieveClaimBinding {
    /**
     * Null because the layout includes no nested binding layout.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Slot indexes must match the casts in the private constructor. For example, achieveClaimTitle
     * lands in slot 2, which is passed on as titleText.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1, so a pass counts as pending until the first executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.achieveClaimMask, 1);
        sViewsWithIds.put(ViewIds.achieveClaimTitle, 2);
        sViewsWithIds.put(ViewIds.achieveClaimLottieRotateLight, 3);
        sViewsWithIds.put(ViewIds.claim_hint_iv_frame, 4);
        sViewsWithIds.put(ViewIds.achieveClaimIv, 5);
        sViewsWithIds.put(ViewIds.achieveClaimHintCountBG, 6);
        sViewsWithIds.put(ViewIds.achieveClaimHintCount, 7);
        sViewsWithIds.put(ViewIds.achieveClaimLottiePetal, 8);
        sViewsWithIds.put(ViewIds.achieveClaimBtnV1, 9);
        sViewsWithIds.put(ViewIds.achieveClaimBtnV2, 10);
    }

    public AchieveClaimBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only resets the flags; the lock keeps this write in step
        // with invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks work as pending before requestRebind schedules executeBindings, so
            // hasPendingBindings reports true until that pass runs.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private AchieveClaimBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CommonButton)bindings[9], (TouchFrameLayout)bindings[10], (TextView)bindings[7], (FrameLayout)bindings[6], (ImageView)bindings[5], (LottieAnimationView)bindings[8], (LottieAnimationView)bindings[3], (View)bindings[1], (TextView)bindings[2], (FrameLayout)bindings[4]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the tag the layout puts on the root; setRootTag then stores this binding on the
        // root view, and invalidateAll comes last so the first pass sees finished fields.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so every change notice is refused.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so every variable id returns false.
        return false;
    }
}
