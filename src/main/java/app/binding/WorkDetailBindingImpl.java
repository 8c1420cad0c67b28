/*
 * Binds a work detail dialog layout with a ConstraintLayout root holding title, description,
 * author, time and color count texts, two material buttons, a background view and two spacers. Ten
 * ids map to slots 1 to 10, and the root takes slot 0. The constructor reorders those slots into
 * the DialogActionsBinding parameter order. The binding has no variables or observable fields, so
 * after construction only the dirty-flag word changes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import app.res.ViewIds;

import com.minovex.bussiness.common.ui.button.MinovexMaterialButton;

public class WorkDetailBindingImpl extends DialogActionsBinding {

    /**
     * Every bit set at creation, so the binding is pending before invalidateAll.
     */
    private long mDirtyFlags = -1;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot numbers follow insertion order here; for example, the background id is slot 4 and the
     * time text slot 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.tvTitle, 1);
        sViewsWithIds.put(ViewIds.tvDesc, 2);
        sViewsWithIds.put(ViewIds.tvAuthor, 3);
        sViewsWithIds.put(ViewIds.dataBg, 4);
        sViewsWithIds.put(ViewIds.dataTopSpace, 5);
        sViewsWithIds.put(ViewIds.dataTopBottom, 6);
        sViewsWithIds.put(ViewIds.tvTime, 7);
        sViewsWithIds.put(ViewIds.tvTimeDesc, 8);
        sViewsWithIds.put(ViewIds.tvColorCount, 9);
        sViewsWithIds.put(ViewIds.tvColorCountDesc, 10);
    }

    private final ConstraintLayout mRootLayout;


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Flags are set first so the scheduled executeBindings sees pending work.
        requestRebind();
    }

    public WorkDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root plus the ten mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private WorkDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, the first
        // argument is slot 4, the background View, and the last is slot 1, the title. Slots 8 and
        // 10, mapped from the time-desc and color-count-desc ids, are cast to
        // MinovexMaterialButton.
        super(bindingComponent, root, 0,
                (View) bindings[4],
                (Space) bindings[6],
                (Space) bindings[5],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[9],
                (MinovexMaterialButton) bindings[10],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[7],
                (MinovexMaterialButton) bindings[8],
                (AppCompatTextView) bindings[1]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Removes the root's binding tag once mapping is done.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
