/*
 * Holds two frames and four text views of a layout as public final fields, each set once by the
 * protected constructor of a concrete subclass; no data is bound here.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextFramesBinding extends ViewDataBinding {

    // views
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView footerText;

    /**
     * All four AppCompatTextView parameters share a type, so their order alone decides which field
     * gets which view.
     */
    protected TextFramesBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout leftFrame, FrameLayout rightFrame, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText, AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

}
