/*
 * Binds the fragment_color_draw layout to the fields of ProfileCardBinding. The constructor fills
 * 23 slots, four of them by id and the rest by binding tag, and clears the tags of the tag-found
 * views. It then sets the root tag and marks the binding dirty. With no variables or observed
 * fields, a rebind only resets the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout fragment_color_draw: the views of ProfileCardBinding, found by id or by their binding tag.
 */
public class GuideLoadingBinding extends ProfileCardBinding {

    /**
     * Places the nav icon in slot 4, the name text in slot 7, the progress bar in slot 11 and the
     * root layout in slot 22. Those four slots are skipped when tags are cleared, and every other
     * slot is found by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.nav_icon, 4);
        sViewsWithIds.put(ViewIds.tvName, 7);
        sViewsWithIds.put(ViewIds.progressBar, 11);
        // Slot 22 is a ConstraintLayout found by id, separate from slot 0, which is the root
        // passed into the constructor.
        sViewsWithIds.put(ViewIds.rootLayout, 22);
    }
    private long mDirtyFlags = -1L;

    public GuideLoadingBinding(DataBindingComponent bindingComponent, View root) {
        // 23 slots, 0 to 22. Slots 1 to 22 fill the base class's parameters in order, from the
        // FrameLayout in slot 1 to the root layout in slot 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }
    private GuideLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the base class's parameter types slot by slot. A view of another
        // type in a slot makes the constructor throw a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.minovex.bussiness.common.ui.hard.ColorLoadingHardView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.minovex.bussiness.color.ui.MedalStackView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (com.minovex.bussiness.aldatix.view.AldaTixIconTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        ((View) bindings[8]).setTag(null);
        ((View) bindings[9]).setTag(null);
        ((View) bindings[10]).setTag(null);
        ((View) bindings[12]).setTag(null);
        ((View) bindings[13]).setTag(null);
        ((View) bindings[14]).setTag(null);
        ((View) bindings[15]).setTag(null);
        ((View) bindings[16]).setTag(null);
        ((View) bindings[17]).setTag(null);
        ((View) bindings[18]).setTag(null);
        ((View) bindings[19]).setTag(null);
        ((View) bindings[20]).setTag(null);
        ((View) bindings[21]).setTag(null);
        // Runs after the tags are cleared, so the root ends up tagged with this binding rather
        // than with its layout tag.
        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind, now that every field is set.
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
        // Clearing the flag is all a rebind does here, so hasPendingBindings turns false after one
        // pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no observed field exists to report a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, since the layout declares none.
        return false;
    }
}
