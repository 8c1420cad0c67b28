package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the vibration test screen: two inputs and five buttons. It binds no data itself.
 */
public abstract class EditDialogBinding extends ViewDataBinding {
    public final Button tickButton;
    public final TextView countText;
    public final EditText vibratorSeek;
    public final Button heavyClickButton;
    public final TextView vibratorSeekText;
    public final EditText vibratorAmplitudeSeek;
    public final Button doubleClickButton;
    public final Button clickButton;
    public final Button vibrateButton;
    public final TextView amplitudeControlText;
    public final TextView amplitudeText;

    /**
     * Subclasses pass the views in field-name order: two labels, four effect buttons, a spare label,
     * the vibrate button, the two inputs, then the duration label.
     * Same-typed neighbours swap without a compile error.
     */
    protected EditDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView amplitudeControlText, TextView amplitudeText, Button clickButton, Button doubleClickButton, Button heavyClickButton, Button tickButton, TextView countText, Button vibrateButton, EditText vibratorAmplitudeSeek, EditText vibratorSeek, TextView vibratorSeekText) {
        super(bindingComponent, root, localFieldCount);
        this.amplitudeControlText = amplitudeControlText;
        this.amplitudeText = amplitudeText;
        this.clickButton = clickButton;
        this.doubleClickButton = doubleClickButton;
        this.heavyClickButton = heavyClickButton;
        this.tickButton = tickButton;
        this.countText = countText;
        this.vibrateButton = vibrateButton;
        this.vibratorAmplitudeSeek = vibratorAmplitudeSeek;
        this.vibratorSeek = vibratorSeek;
        this.vibratorSeekText = vibratorSeekText;
    }
}
