/*
 * Connects a row layout to four child views found by id and passes them to the parent binding. The
 * layout declares no variables and observes nothing, so the dirty flag only records whether a
 * rebind is queued. invalidateAll sets the flag and schedules a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AchievementItemBinding extends AchievementListItemBinding  {

    /**
     * Null because this layout includes no other layout, so mapBindings has no included bindings
     * to create.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // four ids take slots 1 to 4 and the array needs 5 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.achItemBadge, 1);
        viewIdMap.put(ViewIds.achItemName, 2);
        viewIdMap.put(ViewIds.achItemText, 3);
        viewIdMap.put(ViewIds.achItemProgress, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public AchievementItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns an array of 5 views placed by
        // viewIdMap. The private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private AchievementItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable slots because nothing is observed. Views go to the parent in slot
        // order 1, 2, 4, 3, so the progress view comes before the text view.
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView) bindings[1]
            , (com.minovex.widget.ZCTextView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (com.minovex.widget.ZCTextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that let mapBindings find the root view. setRootTag then links this
        // binding to root so a later lookup from the view returns it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Setting the flag here means the first scheduled pass runs executeBindings once and
        // hasPendingBindings is true until then.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // No binding expressions exist, so a pass only resets the flag to 0.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check runs inside the same lock that invalidateAll and executeBindings use, so
            // it never sees a half-written value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 stands for the whole layout; setting it before requestRebind makes the
            // queued pass see pending work.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected with false because the layout declares none.
        return false;
    }
}
