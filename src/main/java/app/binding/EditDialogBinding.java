package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a dialog with two inputs and five buttons. It binds no data itself.
 */
public abstract class EditDialogBinding extends ViewDataBinding {
    public final Button closeButton;
    public final TextView countText;
    public final EditText secondInput;
    public final Button neutralButton;
    public final TextView hintText;
    public final EditText inputText;
    public final Button negativeButton;
    public final Button positiveButton;
    public final Button shareButton;
    public final TextView titleText;
    public final TextView messageText;

    /**
     * Subclasses pass title, message, four buttons, count, share button, two inputs, then hint.
     * Same-typed neighbours swap without a compile error.
     */
    protected EditDialogBinding(Object obj, View view, int i, TextView textView, TextView textView2, Button button, Button button2, Button button3, Button button4, TextView textView3, Button button5, EditText editText, EditText editText2, TextView textView4) {
        super(obj, view, i);
        this.titleText = textView;
        this.messageText = textView2;
        this.positiveButton = button;
        this.negativeButton = button2;
        this.neutralButton = button3;
        this.closeButton = button4;
        this.countText = textView3;
        this.shareButton = button5;
        this.inputText = editText;
        this.secondInput = editText2;
        this.hintText = textView4;
    }
}
