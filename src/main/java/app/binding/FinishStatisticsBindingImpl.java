/*
 * Builds an AbstractFinishStatisticsBinding from an array of top-level views, so both constructors
 * take a View array. mapBindings fills ten slots across those roots: slots 3 to 9 come from the id
 * table, and slots 0 to 2 hold the frame and the two containers. The private constructor casts
 * every slot into the base fields. The dirty flag follows the same set, rebind and clear cycle as
 * the other Impl classes, without binding any value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class FinishStatisticsBindingImpl extends AbstractFinishStatisticsBinding  {

    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers do not follow field order. For example, finishStatisticsValue1 maps to slot
        // 3, which the constructor passes as value1, and finishStatisticsIcon2 maps to slot 8 for
        // icon2.
        sViewsWithIds.put(ViewIds.finishStatisticsValue1, 3);
        sViewsWithIds.put(ViewIds.finishStatisticsUnit1, 4);
        sViewsWithIds.put(ViewIds.finishStatisticsIcon1, 5);
        sViewsWithIds.put(ViewIds.finishStatisticsText1, 6);
        sViewsWithIds.put(ViewIds.finishStatisticsValue2, 7);
        sViewsWithIds.put(ViewIds.finishStatisticsIcon2, 8);
        sViewsWithIds.put(ViewIds.finishStatisticsText2, 9);
    }
    private long mDirtyFlags = -1L;

    public FinishStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FinishStatisticsBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Only root[0] reaches ViewDataBinding's root parameter; the full array is kept for
        // setRootTag below.
        super(bindingComponent, root[0], 0
              , (android.widget.FrameLayout) bindings[0]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
              , (com.minovex.widget.ZCImageView) bindings[5]
              , (com.minovex.widget.ZCImageView) bindings[8]
              , (com.minovex.widget.ZCTextView) bindings[6]
              , (com.minovex.widget.ZCTextView) bindings[9]
              , (com.minovex.widget.ZCTextView) bindings[4]
              , (com.minovex.widget.ZCTextView) bindings[3]
              , (com.minovex.widget.ZCTextView) bindings[7]
        );
        // Clears the tags on the three views in slots 0 to 2, which are the slots that have no id
        // entry.
        this.statsFrame.setTag(null);
        this.statsLeft.setTag(null);
        this.statsRight.setTag(null);
        // setRootTag(View[]) receives the whole array, unlike the single-root bindings, which call
        // setRootTag(View).
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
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
