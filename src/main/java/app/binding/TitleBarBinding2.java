/*
 * Holds a title bar's root ConstraintLayout and its title text view as public final fields, filled
 * by a concrete subclass through the constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBinding2 extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    /**
     * The root layout comes first and the title second; their types differ, so a swap does not
     * compile.
     */
    protected TitleBarBinding2(Object bindingComponent, View root, int localFieldCount
                               ,androidx.constraintlayout.widget.ConstraintLayout rootLayout
                               ,androidx.appcompat.widget.AppCompatTextView titleView
                               ) {
            super(bindingComponent, root, localFieldCount);
            this.rootLayout = rootLayout;
            this.titleView = titleView;
    }
}
