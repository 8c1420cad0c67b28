/*
 * Holds thirty views of a debug panel: fifteen TextViews, five Buttons, five EditTexts, two
 * ImageViews, one LinearLayout, a platform Switch and a SwitchCompat. DebugPanelBindingImpl
 * locates them by id and passes them to the constructor. The constructor stores each in a public
 * final field, so the panel's views are reached without findViewById.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Generated data binding holder.
 */
public abstract class DebugPanelBinding extends ViewDataBinding {

    /**
     * Parameters are positional and most share a handful of types, so callers must keep this
     * order; a swapped pair of TextViews still compiles. btnDismiss comes last rather than in name
     * order.
     */
    protected DebugPanelBinding(Object bindingComponent, View contentView, int localFieldCount, TextView achDebug, ImageView adStatus, TextView allTag, ImageView close, EditText costime, TextView debugClear, LinearLayout debugContent, TextView debugCrash, TextView debugWeekFinishShow, Button dialogList, EditText etColorCount, EditText etDay, Switch etSelbeViaIncentive, EditText etGroupId, EditText etHint, TextView fastAlteLin, TextView fastFinishWeek2, TextView fastFinishWeek6, TextView fillAll, TextView fillAll1, Button hookAdReady, TextView newAch, TextView showHint2, TextView showNumberRect, TextView showRegion, SwitchCompat switchAdHook, Button tvColorCount, Button tvCosTime, TextView unlockScene, Button btnDismiss) {
        super(bindingComponent, contentView, localFieldCount);
        this.achDebug = achDebug;
        this.adStatus = adStatus;
        this.allTag = allTag;
        this.close = close;
        this.costime = costime;
        this.debugClear = debugClear;
        this.debugContent = debugContent;
        this.debugCrash = debugCrash;
        this.debugWeekFinishShow = debugWeekFinishShow;
        this.dialogList = dialogList;
        this.etColorCount = etColorCount;
        this.etDay = etDay;
        this.etSelbeViaIncentive = etSelbeViaIncentive;
        this.etGroupId = etGroupId;
        this.etHint = etHint;
        this.fastAlteLin = fastAlteLin;
        this.fastFinishWeek2 = fastFinishWeek2;
        this.fastFinishWeek6 = fastFinishWeek6;
        this.fillAll = fillAll;
        this.fillAll1 = fillAll1;
        this.hookAdReady = hookAdReady;
        this.newAch = newAch;
        this.showHint2 = showHint2;
        this.showNumberRect = showNumberRect;
        this.showRegion = showRegion;
        this.switchAdHook = switchAdHook;
        this.tvColorCount = tvColorCount;
        this.tvCosTime = tvCosTime;
        this.unlockScene = unlockScene;
        this.btnDismiss = btnDismiss;
    }

    public final TextView achDebug;

    public final ImageView adStatus;

    public final TextView allTag;

    public final ImageView close;

    public final EditText costime;

    public final TextView debugClear;

    /**
     * The only ViewGroup among these fields; every other field is a leaf widget.
     */
    public final LinearLayout debugContent;

    public final TextView debugCrash;

    public final TextView debugWeekFinishShow;

    public final Button dialogList;

    public final EditText etColorCount;

    public final EditText etDay;

    /**
     * Declared as the platform Switch, unlike switchAdHook, so the inflated view must be a Switch
     * or the subclass's cast fails.
     */
    public final Switch etSelbeViaIncentive;

    public final EditText etGroupId;

    public final EditText etHint;

    public final TextView fastAlteLin;

    public final TextView fastFinishWeek2;

    public final TextView fastFinishWeek6;

    public final TextView fillAll;

    public final TextView fillAll1;

    public final Button hookAdReady;

    public final TextView newAch;

    public final TextView showHint2;

    public final TextView showNumberRect;

    public final TextView showRegion;

    /**
     * SwitchCompat does not extend the platform Switch, so the two toggles share no type narrower
     * than CompoundButton.
     */
    public final SwitchCompat switchAdHook;

    public final Button tvColorCount;

    public final Button tvCosTime;

    public final TextView unlockScene;

    /**
     * Declared last here and mapped to the highest slot, 30, in DebugPanelBindingImpl.
     */
    public final Button btnDismiss;
}
