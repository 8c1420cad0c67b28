/*
 * Binds the fragment_finish layout to the fields of FinishFragmentBinding. The constructor fills
 * 33 slots, and slots 14, 15 and 17 to 22 are ViewStubs that it wraps in ViewStubProxy objects.
 * The fields below refer to those same proxies under the layout's stub ids. Each proxy is then
 * tied to this binding. On a rebind, executeBindings clears the flag and runs the pending bindings
 * of every stub that has already been inflated with a binding. The binding accepts no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import app.res.ViewIds;
import happy.paint.number.color.draw.puzzle.R;

/**
 * The binding of layout fragment_finish: the views of FinishFragmentBinding, found by id or by their binding tag.
 */
public class FragmentFinishBinding extends FinishFragmentBinding {

    /**
     * All eight entries are ViewStubs, placed by id into slots 14, 15 and 17 to 22. Slot 16 and
     * every other slot are found by binding tag instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.leftSlot, 14);
        sViewsWithIds.put(R.id.rightSlot, 15);
        sViewsWithIds.put(R.id.leftIcon, 17);
        sViewsWithIds.put(R.id.rightIcon, 18);
        sViewsWithIds.put(ViewIds.topIcon, 19);
        sViewsWithIds.put(R.id.bottomIcon, 20);
        sViewsWithIds.put(R.id.tipIcon, 21);
        sViewsWithIds.put(R.id.previewSlot, 22);
    }
    /**
     * A nonzero value means a rebind is owed. Only the constructor's invalidateAll and
     * executeBindings change it.
     */
    private long mDirtyFlags = -1L;
    // The layout's stubs by their ids here, the same proxies as the base class's fields, in its order.
    private final ViewStubProxy leftSlot = colorFinishButtonStub;
    /**
     * Field initializers run right after super returns and before the rest of the constructor. The
     * base class's proxy fields are therefore already set when these copies are taken, and the
     * proxies exist by the time setContainingBinding is called below.
     */
    private final ViewStubProxy rightSlot = finishStub;
    private final ViewStubProxy leftIcon = stubCommon;
    private final ViewStubProxy rightIcon = stubExcitation;
    private final ViewStubProxy topIcon = stubHard;
    private final ViewStubProxy bottomIcon = stubMilestone;
    private final ViewStubProxy tipIcon = stubMultiple;
    private final ViewStubProxy previewSlot = stubNewHard;

    public FragmentFinishBinding(DataBindingComponent bindingComponent, View root) {
        // 33 slots, 0 to 32. Slot 0 is the root, and slots 1 to 32 are handed to the base class in
        // parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, sViewsWithIds));
    }
    private FragmentFinishBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each stub slot is wrapped in a new ViewStubProxy at this point. For example, slot 14
        // (leftSlot) becomes the base class's colorFinishButtonStub, which the leftSlot field then
        // refers to.
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.ui.button.CommonIconButton) bindings[1]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.minovex.widget.ZCImageView) bindings[4]
            , (com.minovex.widget.ZCTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[9]
            , (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[10]
            , (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[11]
            , (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[12]
            , (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[13]
            , new ViewStubProxy((ViewStub) bindings[14])
            , new ViewStubProxy((ViewStub) bindings[15])
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , new ViewStubProxy((ViewStub) bindings[17])
            , new ViewStubProxy((ViewStub) bindings[18])
            , new ViewStubProxy((ViewStub) bindings[19])
            , new ViewStubProxy((ViewStub) bindings[20])
            , new ViewStubProxy((ViewStub) bindings[21])
            , new ViewStubProxy((ViewStub) bindings[22])
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (com.minovex.bussiness.common.ui.ShapeCatchImageView) bindings[24]
            , (com.minovex.bussiness.preview.finish.FinishPreviewImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (com.cyvinex.paintcolor.replay.ReplayView) bindings[27]
            , (com.minovex.bussiness.preview.view.RenveRiaView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.view.View) bindings[30]
            , (com.minovex.bussiness.preview.finish.SimilarImagesView) bindings[31]
            , (android.widget.LinearLayout) bindings[32]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        ((View) bindings[7]).setTag(null);
        ((View) bindings[8]).setTag(null);
        ((View) bindings[9]).setTag(null);
        ((View) bindings[10]).setTag(null);
        ((View) bindings[11]).setTag(null);
        ((View) bindings[12]).setTag(null);
        ((View) bindings[13]).setTag(null);
        ((View) bindings[16]).setTag(null);
        ((View) bindings[23]).setTag(null);
        ((View) bindings[24]).setTag(null);
        ((View) bindings[25]).setTag(null);
        ((View) bindings[26]).setTag(null);
        ((View) bindings[27]).setTag(null);
        ((View) bindings[28]).setTag(null);
        ((View) bindings[29]).setTag(null);
        ((View) bindings[30]).setTag(null);
        ((View) bindings[31]).setTag(null);
        ((View) bindings[32]).setTag(null);
        // Ties each proxy to this binding. A layout the stub inflates later then gets its binding
        // made with this binding's component. All eight calls must come before any stub is
        // inflated.
        this.leftSlot.setContainingBinding(this);
        this.rightSlot.setContainingBinding(this);
        this.leftIcon.setContainingBinding(this);
        this.rightIcon.setContainingBinding(this);
        this.topIcon.setContainingBinding(this);
        this.bottomIcon.setContainingBinding(this);
        this.tipIcon.setContainingBinding(this);
        this.previewSlot.setContainingBinding(this);
        // Tags the root with this binding only after the stubs are linked, and just before the
        // first rebind is requested.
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
        // The flag is cleared before the child bindings run, so a rebind requested while they run
        // leaves a nonzero flag behind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated with a data-binding layout. Stubs that
        // are not inflated are skipped, and the eight checks run in the same order as the fields.
        if (leftSlot.getBinding() != null) {
            executeBindingsOn(leftSlot.getBinding());
        }
        if (rightSlot.getBinding() != null) {
            executeBindingsOn(rightSlot.getBinding());
        }
        if (leftIcon.getBinding() != null) {
            executeBindingsOn(leftIcon.getBinding());
        }
        if (rightIcon.getBinding() != null) {
            executeBindingsOn(rightIcon.getBinding());
        }
        if (topIcon.getBinding() != null) {
            executeBindingsOn(topIcon.getBinding());
        }
        if (bottomIcon.getBinding() != null) {
            executeBindingsOn(bottomIcon.getBinding());
        }
        if (tipIcon.getBinding() != null) {
            executeBindingsOn(tipIcon.getBinding());
        }
        if (previewSlot.getBinding() != null) {
            executeBindingsOn(previewSlot.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so callers always get false back.
        return false;
    }
}
