/*
 * Holds the views of a code-entry layout as public final fields: five EditText boxes plus an image
 * and a text view, each set once by the protected constructor of a concrete subclass.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InputCodeBinding extends ViewDataBinding {

    // views
    public final EditText firstEditText;
    public final EditText secondEditText;
    public final EditText thirdEditText;
    public final EditText fourthEditText;
    public final EditText fifthEditText;
    public final ImageView imageView;
    public final TextView textView;

    /**
     * The five EditText parameters share one type, so their order alone decides which box each
     * field names; swapping two still compiles.
     */
    protected InputCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText firstEditText, EditText secondEditText, EditText thirdEditText, EditText fourthEditText, EditText fifthEditText, ImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.fourthEditText = fourthEditText;
        this.fifthEditText = fifthEditText;
        this.imageView = imageView;
        this.textView = textView;
    }

}
