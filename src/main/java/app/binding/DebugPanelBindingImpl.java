/*
 * Builds the debug panel binding. The public constructor has the data binding library walk the
 * inflated tree and collect the root CardView plus thirty id-tagged views into an array. The
 * private constructor casts those slots into DebugPanelBinding's fields. The layout declares no
 * variables or observed fields, so setVariable and onFieldChange refuse everything and
 * executeBindings only resets dirtyFlags, which three methods share under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DebugPanelBindingImpl extends DebugPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeInfo;
    private static final SparseIntArray viewIdMap;
    static {
        includeInfo = null;
        // Keys are view ids and values are array slots. Each id must appear once, because a
        // repeated put overwrites the earlier slot and leaves that slot null.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.debug_content, 1);
        viewIdMap.put(ViewIds.fill_all, 2);
        viewIdMap.put(ViewIds.fill_all_1, 3);
        viewIdMap.put(ViewIds.hook_ad_ready, 4);
        viewIdMap.put(ViewIds.switch_ad_hook, 5);
        viewIdMap.put(ViewIds.dialogList, 6);
        viewIdMap.put(ViewIds.achDebug, 7);
        viewIdMap.put(ViewIds.newAch, 8);
        viewIdMap.put(ViewIds.fastAlteLin, 9);
        viewIdMap.put(ViewIds.fastFinishWeek6, 10);
        viewIdMap.put(ViewIds.fastFinishWeek2, 11);
        viewIdMap.put(ViewIds.tvColorCount, 12);
        viewIdMap.put(ViewIds.etColorCount, 13);
        viewIdMap.put(ViewIds.tvCosTime, 14);
        viewIdMap.put(ViewIds.costime, 15);
        viewIdMap.put(ViewIds.showHint2, 16);
        viewIdMap.put(ViewIds.show_region, 17);
        viewIdMap.put(ViewIds.show_number_rect, 18);
        viewIdMap.put(ViewIds.debug_clear, 19);
        viewIdMap.put(ViewIds.debug_crash, 20);
        viewIdMap.put(ViewIds.unlock_scene, 21);
        viewIdMap.put(ViewIds.debug_week_finish_show, 22);
        viewIdMap.put(ViewIds.etGroupId, 23);
        viewIdMap.put(ViewIds.all_tag, 24);
        viewIdMap.put(ViewIds.etDay, 25);
        viewIdMap.put(ViewIds.etHint, 26);
        viewIdMap.put(ViewIds.ad_status, 27);
        viewIdMap.put(ViewIds.etSelbeViaIncentive, 28);
        viewIdMap.put(ViewIds.close, 29);
        // This id comes from a different R class than the ViewIds entries above. It still has to
        // match the id of the view cast to Button for btnDismiss.
        viewIdMap.put(happy.paint.number.color.draw.puzzle.R.id.btnDismiss, 30);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public DebugPanelBindingImpl(DataBindingComponent component, @NonNull View root) {
        // 31 slots: 0 for the root CardView and 1 to 30 for the mapped ids. The count must stay
        // one above the highest slot in viewIdMap.
        this(component, root, ViewDataBinding.mapBindings(component, root, 31, includeInfo, viewIdMap));
    }
    private DebugPanelBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; for example
        // achDebug is slot 7 and adStatus is slot 27. Each cast must match the inflated view's
        // class: etSelbeViaIncentive (slot 28) is cast to Switch, and switchAdHook (slot 5) to
        // SwitchCompat.
        super(component, root, 0
            , (TextView) bindings[7]
            , (ImageView) bindings[27]
            , (TextView) bindings[24]
            , (ImageView) bindings[29]
            , (EditText) bindings[15]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[20]
            , (TextView) bindings[22]
            , (Button) bindings[6]
            , (EditText) bindings[13]
            , (EditText) bindings[25]
            , (Switch) bindings[28]
            , (EditText) bindings[23]
            , (EditText) bindings[26]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (Button) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[16]
            , (TextView) bindings[18]
            , (TextView) bindings[17]
            , (SwitchCompat) bindings[5]
            , (Button) bindings[12]
            , (Button) bindings[14]
            , (TextView) bindings[21]
            , (Button) bindings[30]
            );
        // Slot 0 is the root, so mboundView0 is the CardView passed in as root.
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to root so the library can find it again from the view.
        setRootTag(root);
        // Leaves a rebind pending; when it runs, its only effect is clearing dirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The instance lock keeps dirtyFlags consistent when invalidateAll and executeBindings run
        // on different threads.
        synchronized(this) {
                // Any nonzero value marks a pending rebind; a single bit is enough with nothing
                // else to track.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings call, and again after each
            // invalidateAll.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so nothing is written to any view and only the flag is
            // cleared.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that this layout knows no variable id.
        return false;
    }
}
