/*
 * Collects a ConstraintLayout root and 47 child views into the fields of SettingsBinding2. These
 * include a title bar, a NestedScrollView, login and user-info groups, a logout row, many
 * ItemSettingView rows, an ad block with a Lottie view, and text views for pravicy, terms, version
 * and luid. The static map assigns each id a slot from 1 to 47, and the public constructor maps a
 * 48-slot array. The private constructor casts the slots into the parent's parameters, keeps slot
 * 0 locally, clears its tag, attaches the binding and requests a first pass. No variables are
 * bound, so each pass only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;
import com.minovex.bussiness.setting.ItemSettingView;
import com.minovex.bussiness.setting.SettingShadowImageView;

public class SettingsBinding3 extends SettingsBinding2{

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    /**
     * Starts at -1, so a pass reads as pending from construction until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout8;

    static {
        // Slot numbers run from 1 to 47 without gaps in the order of this block; a new id would
        // take slot 48 and need the array size raised to 49.
        sViewIds.put(ViewIds.titleBar, 1);
        sViewIds.put(ViewIds.nestRoot, 2);
        sViewIds.put(ViewIds.login_view_root, 3);
        sViewIds.put(ViewIds.login_view, 4);
        sViewIds.put(ViewIds.login_icon, 5);
        sViewIds.put(ViewIds.login_title, 6);
        sViewIds.put(ViewIds.login_btn, 7);
        sViewIds.put(ViewIds.user_info, 8);
        sViewIds.put(ViewIds.user_avatar, 9);
        sViewIds.put(ViewIds.user_name, 10);
        sViewIds.put(ViewIds.sync_state_tv, 11);
        sViewIds.put(ViewIds.ic_arrow, 12);
        sViewIds.put(ViewIds.logout, 13);
        sViewIds.put(ViewIds.logout_iv, 14);
        sViewIds.put(ViewIds.logout_tv, 15);
        sViewIds.put(ViewIds.logout_ic_arrow, 16);
        sViewIds.put(ViewIds.sound_bgm, 17);
        sViewIds.put(ViewIds.sound_effect, 18);
        sViewIds.put(ViewIds.vibration, 19);
        sViewIds.put(ViewIds.hide_pic, 20);
        sViewIds.put(ViewIds.change_shadow, 21);
        sViewIds.put(ViewIds.hint_source, 22);
        sViewIds.put(ViewIds.color_effect, 23);
        sViewIds.put(ViewIds.auto_switch_color, 24);
        sViewIds.put(ViewIds.settingCloseSelectedColor, 25);
        sViewIds.put(ViewIds.panel_progress, 26);
        sViewIds.put(ViewIds.cl_ad, 27);
        sViewIds.put(ViewIds.tv_ad_title, 28);
        sViewIds.put(ViewIds.tv_ad_content, 29);
        sViewIds.put(ViewIds.tv_ad_pay, 30);
        sViewIds.put(ViewIds.lottieView, 31);
        sViewIds.put(ViewIds.iv_ad_icon, 32);
        sViewIds.put(ViewIds.dividing, 33);
        sViewIds.put(ViewIds.request_benefits, 34);
        sViewIds.put(ViewIds.notification_permission, 35);
        sViewIds.put(ViewIds.privacy_dialog, 36);
        sViewIds.put(ViewIds.help_center, 37);
        sViewIds.put(ViewIds.rate_us, 38);
        sViewIds.put(ViewIds.join_us, 39);
        sViewIds.put(ViewIds.debug_entrance, 40);
        sViewIds.put(ViewIds.debug_user_behavior, 41);
        sViewIds.put(ViewIds.use_new_skin, 42);
        sViewIds.put(ViewIds.use_old_skin, 43);
        sViewIds.put(ViewIds.pravicy, 44);
        sViewIds.put(ViewIds.terms, 45);
        sViewIds.put(ViewIds.version, 46);
        sViewIds.put(ViewIds.luid, 47);
    }

    public SettingsBinding3(DataBindingComponent bindingComponent, View root) {
        // 48 slots: the root at 0 plus the 47 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewIds));
    }

    private SettingsBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, which is unrelated to slot order: it
        // opens with slot 24 (auto_switch_color) and ends with slot 19 (vibration). Many
        // neighbours share a type (ItemSettingView, TextView, AppCompatTextView,
        // ConstraintLayout), so a misplaced slot still compiles but binds a row to the wrong
        // field. Check each position against its id in the static map.
        super(bindingComponent, root, 0,
                (ItemSettingView) bindings[24],
                (ConstraintLayout) bindings[21],
                (ConstraintLayout) bindings[27],
                (ItemSettingView) bindings[23],
                (ItemSettingView) bindings[40],
                (ItemSettingView) bindings[41],
                (View) bindings[33],
                (ItemSettingView) bindings[37],
                (ItemSettingView) bindings[20],
                (SettingShadowImageView) bindings[22],
                (AppCompatImageView) bindings[12],
                (AppCompatImageView) bindings[32],
                (ItemSettingView) bindings[39],
                (CommonButton) bindings[7],
                (AppCompatImageView) bindings[5],
                (AppCompatTextView) bindings[6],
                (ConstraintLayout) bindings[4],
                (LinearLayout) bindings[3],
                (ConstraintLayout) bindings[13],
                (AppCompatImageView) bindings[16],
                (AppCompatImageView) bindings[14],
                (AppCompatTextView) bindings[15],
                (LottieAnimationView) bindings[31],
                (TextView) bindings[47],
                (NestedScrollView) bindings[2],
                (ItemSettingView) bindings[35],
                (ItemSettingView) bindings[26],
                (TextView) bindings[44],
                (ItemSettingView) bindings[36],
                (ItemSettingView) bindings[38],
                (ItemSettingView) bindings[34],
                (ItemSettingView) bindings[25],
                (ItemSettingView) bindings[17],
                (ItemSettingView) bindings[18],
                (AppCompatTextView) bindings[11],
                (TextView) bindings[45],
                (SingleBackTitleBar) bindings[1],
                (AppCompatTextView) bindings[29],
                (CommonButton) bindings[30],
                (AppCompatTextView) bindings[28],
                (ItemSettingView) bindings[42],
                (ItemSettingView) bindings[43],
                (ShapeableImageView) bindings[9],
                (ConstraintLayout) bindings[8],
                (AppCompatTextView) bindings[10],
                (TextView) bindings[46],
                (ItemSettingView) bindings[19]);
        // Slot 0 is not among the parent's typed arguments, so the root layout is kept in this
        // field.
        this.rootLayout8 = (ConstraintLayout) bindings[0];
        this.rootLayout8.setTag(null);
        setRootTag(root);
        // Requests the first pass last, once every field is set and the root is attached.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing depends on variables, so clearing the flag is the whole pass. It runs under
            // the lock so it pairs with hasPendingBindings and invalidateAll.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change notification never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted; false tells the caller the variable was not set.
        return false;
    }
}
