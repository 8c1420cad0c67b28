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
    protected EditDialogBinding(Object obj, View view, int i, TextView textView, TextView textView2, Button button, Button button2, Button button3, Button button4, TextView textView3, Button button5, EditText editText, EditText editText2, TextView textView4) {
        super(obj, view, i);
        this.amplitudeControlText = textView;
        this.amplitudeText = textView2;
        this.clickButton = button;
        this.doubleClickButton = button2;
        this.heavyClickButton = button3;
        this.tickButton = button4;
        this.countText = textView3;
        this.vibrateButton = button5;
        this.vibratorAmplitudeSeek = editText;
        this.vibratorSeek = editText2;
        this.vibratorSeekText = textView4;
    }
}
