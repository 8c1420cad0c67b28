/*
 * Binds the debug settings page: a LinearLayout root plus 48 id-mapped views, which are EditText
 * inputs, TextView actions, Buttons, SwitchCompat toggles and an ImageView, all handed to
 * SettingsBinding in the order it declares. The page declares no variables or observed fields, so
 * the binding holds no data, and callers read and write the views through the superclass fields.
 * The rebind cycle only tracks dirtyFlags: invalidateAll sets it and requests executeBindings,
 * which clears it, and hasPendingBindings reports it in between.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DebugSettingsBindingImpl extends SettingsBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * The ids map in sequence to slots 1 through 48, and slot 0 stays for the root. Adding a view
     * means giving it the next free slot, raising the array length passed to mapBindings, and
     * placing its cast in the superclass call.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.titleTv, 1);
        viewIdMap.put(ViewIds.imgBack, 2);
        viewIdMap.put(ViewIds.tipTv, 3);
        viewIdMap.put(ViewIds.switch_api, 4);
        viewIdMap.put(ViewIds.switch_splash_dialog, 5);
        viewIdMap.put(ViewIds.reduce_launch_time, 6);
        viewIdMap.put(ViewIds.float_debug_dialog, 7);
        viewIdMap.put(ViewIds.show_img_info, 8);
        viewIdMap.put(ViewIds.pad_size, 9);
        viewIdMap.put(ViewIds.abtest, 10);
        viewIdMap.put(ViewIds.mock_room_error, 11);
        viewIdMap.put(ViewIds.finishpage, 12);
        viewIdMap.put(ViewIds.spKey, 13);
        viewIdMap.put(ViewIds.spValue, 14);
        viewIdMap.put(ViewIds.btnSpLook, 15);
        viewIdMap.put(ViewIds.btnSpSave, 16);
        viewIdMap.put(ViewIds.splashDelay, 17);
        viewIdMap.put(ViewIds.btnSplashDelay, 18);
        viewIdMap.put(ViewIds.hideCountEdit, 19);
        viewIdMap.put(ViewIds.btnHideCount, 20);
        viewIdMap.put(ViewIds.group, 21);
        viewIdMap.put(ViewIds.campaign, 22);
        viewIdMap.put(ViewIds.campaign_delay, 23);
        viewIdMap.put(ViewIds.day, 24);
        viewIdMap.put(ViewIds.pre_time, 25);
        viewIdMap.put(ViewIds.hint, 26);
        viewIdMap.put(ViewIds.inter_count, 27);
        viewIdMap.put(ViewIds.inter_reward_count, 28);
        viewIdMap.put(ViewIds.ltv, 29);
        viewIdMap.put(ViewIds.app_use_time, 30);
        viewIdMap.put(ViewIds.interval_time, 31);
        viewIdMap.put(ViewIds.luid, 32);
        viewIdMap.put(ViewIds.uuid, 33);
        viewIdMap.put(ViewIds.consume_advert, 34);
        viewIdMap.put(ViewIds.max_advert, 35);
        viewIdMap.put(ViewIds.grt_debug, 36);
        viewIdMap.put(ViewIds.cleanCacheTv, 37);
        viewIdMap.put(ViewIds.abAllConfig, 38);
        viewIdMap.put(ViewIds.ach_debug, 39);
        viewIdMap.put(ViewIds.multi_share, 40);
        viewIdMap.put(ViewIds.cmd_txt, 41);
        viewIdMap.put(ViewIds.cmd_btn, 42);
        viewIdMap.put(ViewIds.hot_offset_edit, 43);
        viewIdMap.put(ViewIds.vibration, 44);
        viewIdMap.put(ViewIds.switch_debug_library, 45);
        viewIdMap.put(ViewIds.library_debug_pagesize, 46);
        viewIdMap.put(ViewIds.library_debug_maxcount, 47);
        viewIdMap.put(ViewIds.quit_draw_recommend_count_max, 48);
    }

    private final LinearLayout rootLayout;
    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public DebugSettingsBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // 49 is the 48 mapped slots plus the root slot; the length must exceed the highest slot,
        // 48.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49,
                includes, viewIdMap));
    }

    private DebugSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 48 arguments follow SettingsBinding's parameter order, not slot order: abAllConfig
        // is slot 38 and comes first, abtest is slot 10 and comes second, ach_debug is slot 39 and
        // comes third. Casts check only the type, so two EditText slots swapped here would compile
        // and run with the fields crossed; each index must match the viewIdMap entry for the
        // intended view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[39]
                , (android.widget.EditText) bindings[30]
                , (android.widget.Button) bindings[20]
                , (android.widget.Button) bindings[15]
                , (android.widget.Button) bindings[16]
                , (android.widget.Button) bindings[18]
                , (android.widget.EditText) bindings[22]
                , (android.widget.EditText) bindings[23]
                , (android.widget.TextView) bindings[37]
                , (android.widget.TextView) bindings[42]
                , (android.widget.EditText) bindings[41]
                , (android.widget.TextView) bindings[34]
                , (android.widget.EditText) bindings[24]
                , (android.widget.TextView) bindings[12]
                , (androidx.appcompat.widget.SwitchCompat) bindings[7]
                , (android.widget.EditText) bindings[21]
                , (android.widget.TextView) bindings[36]
                , (android.widget.EditText) bindings[19]
                , (android.widget.EditText) bindings[26]
                , (android.widget.EditText) bindings[43]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.EditText) bindings[27]
                , (android.widget.EditText) bindings[28]
                , (android.widget.EditText) bindings[31]
                , (android.widget.EditText) bindings[47]
                , (android.widget.EditText) bindings[46]
                , (android.widget.EditText) bindings[29]
                , (android.widget.EditText) bindings[32]
                , (android.widget.TextView) bindings[35]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[40]
                , (android.widget.TextView) bindings[9]
                , (android.widget.EditText) bindings[25]
                , (android.widget.EditText) bindings[48]
                , (androidx.appcompat.widget.SwitchCompat) bindings[6]
                , (androidx.appcompat.widget.SwitchCompat) bindings[8]
                , (android.widget.TextView) bindings[13]
                , (android.widget.EditText) bindings[14]
                , (android.widget.EditText) bindings[17]
                , (androidx.appcompat.widget.SwitchCompat) bindings[4]
                , (androidx.appcompat.widget.SwitchCompat) bindings[45]
                , (androidx.appcompat.widget.SwitchCompat) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[33]
                , (android.widget.TextView) bindings[44]
                );
        // Slot 0 holds the root LinearLayout, which is not passed to the superclass but kept here
        // so its tag can be cleared.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so later lookups from that view return this
        // instance.
        setRootTag(root);
        // Starts the first pass; hasPendingBindings returns true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings take, so a flag written
        // on one thread is seen by the others.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Called after the lock is released; it asks the base class to schedule executeBindings
        // rather than running the pass inline.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, since the superclass was given 0, so there is no
        // change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
        return false;
    }
}
