/*
 * Holds the views of a form dialog: a title, two edit fields, confirm and cancel buttons, a close
 * icon and a loading frame. A concrete subclass passes the views to the constructor, which stores
 * them in public final fields for dialog code to wire up. The constructor takes confirmButton
 * before cancelButton, and both edit fields have the same type, so the argument order decides
 * which view each field holds.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FormDialogBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatButton cancelButton;
    /**
     * A second AppCompatEditText next to inputEdit. Only the constructor position tells the two
     * apart, since they have the same type.
     */
    public final androidx.appcompat.widget.AppCompatEditText hintEdit;
    public final androidx.appcompat.widget.AppCompatButton confirmButton;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.appcompat.widget.AppCompatEditText inputEdit;
    /**
     * FrameLayout for the loading state; its visibility can be toggled without changing the
     * content layout.
     */
    public final android.widget.FrameLayout loadingFrame;
    public final androidx.appcompat.widget.AppCompatImageView closeIcon;
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    /**
     * Both buttons and both edit fields share a type. Passing them swapped compiles and only shows
     * up at runtime, so subclasses must follow this order: confirm, cancel, input, content, title,
     * hint, bottom, loading, close.
     */
    protected FormDialogBinding(Object bindingComponent, View root, int localFieldCount
                                ,androidx.appcompat.widget.AppCompatButton confirmButton
                                ,androidx.appcompat.widget.AppCompatButton cancelButton
                                ,androidx.appcompat.widget.AppCompatEditText inputEdit
                                ,androidx.constraintlayout.widget.ConstraintLayout contentLayout
                                ,androidx.appcompat.widget.AppCompatTextView titleView
                                ,androidx.appcompat.widget.AppCompatEditText hintEdit
                                ,androidx.constraintlayout.widget.ConstraintLayout bottomLayout
                                ,android.widget.FrameLayout loadingFrame
                                ,androidx.appcompat.widget.AppCompatImageView closeIcon
                                ) {
            // The base class is set up with localFieldCount before any view field is assigned.
            super(bindingComponent, root, localFieldCount);
            this.confirmButton = confirmButton;
            this.cancelButton = cancelButton;
            this.inputEdit = inputEdit;
            this.contentLayout = contentLayout;
            this.titleView = titleView;
            this.hintEdit = hintEdit;
            this.bottomLayout = bottomLayout;
            this.loadingFrame = loadingFrame;
            this.closeIcon = closeIcon;
    }
}
