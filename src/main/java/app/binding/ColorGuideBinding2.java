/*
 * Binds a layout with one or more top-level views to the fields of PaintColorBinding and links ten
 * lazily inflated ViewStub sections to it. The constructor maps every root into a 26-slot array,
 * wraps each stub slot in a ViewStubProxy, clears the tags of tag-located views and attaches each
 * proxy to this binding. There are no variables or observed fields. invalidateAll sets a dirty
 * flag and schedules a rebind; executeBindings clears the flag, then runs pending bindings for
 * each stub that has already been inflated.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.legacy.widget.Space;

import app.res.ViewIds;

import com.cyvinex.paintcolor.view.PaintColorView;
import com.minovex.bussiness.color.ui.FlashImageView;
import com.minovex.bussiness.common.ui.TouchConstraintLayout;
import com.minovex.bussiness.common.ui.button.BeltaVoCircleButton;

public class ColorGuideBinding2 extends PaintColorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only id'd views are listed. Slots 0, 1, 2, 3, 5, 6, 7 and 16 have no entry and are
        // filled by mapBindings from the views' layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.color_guide, 4);
        sViewsWithIds.put(ViewIds.bgAdLoadingStub, 8);
        sViewsWithIds.put(ViewIds.completeProgressStub, 9);
        sViewsWithIds.put(ViewIds.topNewBtnGroupStub, 10);
        sViewsWithIds.put(ViewIds.hint2GroupNewStub, 11);
        sViewsWithIds.put(ViewIds.hint2GroupStub, 12);
        sViewsWithIds.put(ViewIds.hint2Group_pad_Stub, 13);
        sViewsWithIds.put(ViewIds.startHintFloatStub, 14);
        sViewsWithIds.put(ViewIds.hintGuideToastStub, 15);
        sViewsWithIds.put(ViewIds.hardViewStub, 17);
        sViewsWithIds.put(ViewIds.hint_btn, 18);
        sViewsWithIds.put(ViewIds.hint_btn_src, 19);
        sViewsWithIds.put(ViewIds.flash_hint, 20);
        sViewsWithIds.put(ViewIds.baseLine, 21);
        sViewsWithIds.put(ViewIds.hint_btn_status, 22);
        sViewsWithIds.put(ViewIds.ad_logo, 23);
        sViewsWithIds.put(ViewIds.adBanner, 24);
        sViewsWithIds.put(ViewIds.banner_line, 25);
    }

    /**
     * -1L marks everything dirty until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ColorGuideBinding2(DataBindingComponent bindingComponent, View[] roots) {
        // Takes an array of roots, and mapBindings scans all of them into one 26-slot array.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 26,
                sIncludes, sViewsWithIds));
    }

    private ColorGuideBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the superclass root. Each ViewStub slot is wrapped in a ViewStubProxy,
        // ten in all (slots 4, 8 to 15 and 17). The proxy stays usable after the stub replaces
        // itself on inflation.
        super(bindingComponent, roots[0], 0, (FrameLayout) bindings[24], (AppCompatImageView) bindings[23], (BeltaVoCircleButton) bindings[7], (FrameLayout) bindings[5], (View) bindings[25], (View) bindings[21], new ViewStubProxy((ViewStub) bindings[8]), new ViewStubProxy((ViewStub) bindings[4]), new ViewStubProxy((ViewStub) bindings[9]), (PaintColorView) bindings[0], (FlashImageView) bindings[20], new ViewStubProxy((ViewStub) bindings[17]), new ViewStubProxy((ViewStub) bindings[11]), new ViewStubProxy((ViewStub) bindings[13]), new ViewStubProxy((ViewStub) bindings[12]), (BeltaVoCircleButton) bindings[18], (TouchConstraintLayout) bindings[2], (AppCompatImageView) bindings[19], (TextView) bindings[22], (AppCompatImageView) bindings[16], (Space) bindings[3], new ViewStubProxy((ViewStub) bindings[15]), (BeltaVoCircleButton) bindings[1], (BeltaVoCircleButton) bindings[6], new ViewStubProxy((ViewStub) bindings[14]), new ViewStubProxy((ViewStub) bindings[10]));
        // The eight setTag(null) calls match the eight slots that sViewsWithIds leaves out,
        // clearing each mapped view's layout tag.
        colorButtonA.setTag(null);
        bottomFrame.setTag(null);
        // Each proxy keeps this binding and uses it, when its stub inflates, to create the binding
        // for the inflated view.
        toolOne.setContainingBinding(this);
        toolTwo.setContainingBinding(this);
        toolThree.setContainingBinding(this);
        paintColorView.setTag(null);
        toolFour.setContainingBinding(this);
        toolFive.setContainingBinding(this);
        toolSix.setContainingBinding(this);
        toolSeven.setContainingBinding(this);
        touchLayout.setTag(null);
        helpImage.setTag(null);
        spacer.setTag(null);
        toolEight.setContainingBinding(this);
        colorButtonC.setTag(null);
        colorButtonD.setTag(null);
        toolNine.setContainingBinding(this);
        toolTen.setContainingBinding(this);
        // Tags every root in the array with this binding, not only roots[0].
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the lock before the stub bindings run; the stub passes
            // happen outside the lock.
            mDirtyFlags = 0L;
        }
        // getBinding() is null until the stub is inflated, so only sections already shown are
        // rebound. executeBindingsOn runs that section's pending bindings now instead of leaving
        // them to its own scheduled pass.
        if (toolOne.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolOne.getBinding());
        }
        if (toolTwo.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolTwo.getBinding());
        }
        if (toolThree.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolThree.getBinding());
        }
        if (toolFour.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolFour.getBinding());
        }
        if (toolFive.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolFive.getBinding());
        }
        if (toolSix.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolSix.getBinding());
        }
        if (toolSeven.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolSeven.getBinding());
        }
        if (toolEight.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolEight.getBinding());
        }
        if (toolNine.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolNine.getBinding());
        }
        if (toolTen.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(toolTen.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks only this binding's flag; pending bindings inside inflated stubs are not
            // considered here.
            if ((mDirtyFlags) == (0L)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the one dirty bit; the ten stub bindings are not invalidated by this call.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, since the layout binds no variables.
        return false;
    }
}
