/*
 * Holds a RecyclerView with title, subtitle and footer text views, as public final fields for list
 * screens to fill and attach adapters to. A concrete subclass passes the views to the constructor
 * as title, subtitle, list, footer.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerListBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatTextView footerView;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    /**
     * The three AppCompatTextView parameters share a type, so only their position separates title,
     * subtitle and footer. A swap compiles and only shows up as wrong text at runtime.
     */
    protected RecyclerListBinding(Object bindingComponent, View root, int localFieldCount
                                 ,androidx.appcompat.widget.AppCompatTextView titleView
                                 ,androidx.appcompat.widget.AppCompatTextView subtitleView
                                 ,androidx.recyclerview.widget.RecyclerView recyclerView
                                 ,androidx.appcompat.widget.AppCompatTextView footerView
                                 ) {
            // The base class is set up before the four view fields are assigned.
            super(bindingComponent, root, localFieldCount);
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.recyclerView = recyclerView;
            this.footerView = footerView;
    }
}
