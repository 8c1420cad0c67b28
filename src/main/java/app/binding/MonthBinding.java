/*
 * Keeps the month title row's root layout and month text as final fields that a subclass supplies
 * once through the constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the month title row of the daily recommendations.
 */
public abstract class MonthBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatTextView tvMonth;

    protected MonthBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            androidx.appcompat.widget.AppCompatTextView tvMonth) {
        // The base constructor runs first, so both fields are still unset while it executes.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.tvMonth = tvMonth;
    }
}
