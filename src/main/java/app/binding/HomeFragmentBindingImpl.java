/*
 * Binds the fragment_library layout to HomeFragmentBinding. mapBindings fills 22 slots: slots 1 to
 * 4 by binding tag and slots 5 to 21 by id. The constructor wraps slot 5 in a ViewStubProxy and
 * ties it to this binding. On a rebind, executeBindings clears the flag and then runs the search
 * stub's binding once that stub is inflated. No variables or observed fields are involved.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import happy.paint.number.color.draw.puzzle.R;

/**
 * The binding of layout fragment_library: the views of HomeFragmentBinding, found by id or by their binding tag.
 */
public class HomeFragmentBindingImpl extends HomeFragmentBinding {

    /**
     * Each id is mapped to the slot that matches its position among the base class's parameters.
     * For example, searchFloatStub goes to slot 5 and categoryIcon to slot 21.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 5 is a ViewStub, which the constructor wraps in a ViewStubProxy rather than casting
        // to a view.
        sViewsWithIds.put(R.id.searchFloatStub, 5);
        sViewsWithIds.put(R.id.appBar, 6);
        sViewsWithIds.put(R.id.categoryBtn, 7);
        sViewsWithIds.put(R.id.contentLayout, 8);
        sViewsWithIds.put(R.id.headSpace, 9);
        sViewsWithIds.put(R.id.libraryRecyclerView, 10);
        sViewsWithIds.put(R.id.logoImage, 11);
        sViewsWithIds.put(R.id.navIcon, 12);
        sViewsWithIds.put(R.id.rootLayout, 13);
        sViewsWithIds.put(R.id.sceneEntrance, 14);
        sViewsWithIds.put(R.id.sceneTip, 15);
        sViewsWithIds.put(R.id.searchIcon, 16);
        sViewsWithIds.put(R.id.surveyIcon, 17);
        sViewsWithIds.put(R.id.tabRecyclerView, 18);
        sViewsWithIds.put(R.id.topBar, 19);
        sViewsWithIds.put(R.id.videoView, 20);
        sViewsWithIds.put(R.id.categoryIcon, 21);
    }
    /**
     * Nonzero means a rebind is pending. It is reset only in executeBindings.
     */
    private long mDirtyFlags = -1L;

    public HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 slots, 0 to 21: slot 0 is the root, and slots 1 to 21 are passed on in order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slots 0 to 4 carry binding tags, so only those five have their tags cleared below.
        // The id-found slots 5 to 21 are left as they are.
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.library.aldatix.AldaTixHomeBgImageView) bindings[1]
            , (com.minovex.bussiness.library.aldatix.AldaTixProgressTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.minovex.bussiness.common.ui.ThemeImageView) bindings[4]
            , new ViewStubProxy((ViewStub) bindings[5])
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.view.View) bindings[9]
            , (com.minovex.bussiness.library.ui.LibraryRecyclerView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[13]
            , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[14]
            , (android.view.View) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (com.minovex.bussiness.library.ui.TabRecyclerView) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.TextureView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        // Ties the proxy to this binding before the first rebind. A layout it inflates later is
        // then bound with this binding's component.
        this.searchFloatStub.setContainingBinding(this);
        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind after the stub is linked.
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
            // Cleared before the stub's binding runs, so a rebind requested during that run stays
            // visible as pending.
            mDirtyFlags = 0;
        }
        // getBinding returns null until the stub has been inflated with a data-binding layout, so
        // the child is only bound after inflation.
        if (searchFloatStub.getBinding() != null) {
            executeBindingsOn(searchFloatStub.getBinding());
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
