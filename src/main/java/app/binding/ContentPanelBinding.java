/*
 * Holds fourteen views of a content panel: three ConstraintLayouts, two plain Views, an image
 * view, a LinearLayoutCompat row and seven text views. A subclass finds them and hands them to the
 * constructor. The constructor stores each one in a public final field, so callers read views
 * straight off the binding without a lookup.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Generated data binding holder.
 */
public abstract class ContentPanelBinding extends ViewDataBinding {

    /**
     * Arguments must arrive in exactly this order. Seven share the AppCompatTextView type, so
     * swapping two of them still compiles but attaches the wrong view to each field.
     */
    protected ContentPanelBinding(Object bindingComponent, View contentView, int localFieldCount, ConstraintLayout rootLayout, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, View dividerView, AppCompatImageView iconImage, LinearLayoutCompat contentRow, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText, AppCompatTextView labelText, AppCompatTextView captionText, AppCompatTextView footerText, AppCompatTextView hintText, View bottomDivider) {
        super(bindingComponent, contentView, localFieldCount);
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.dividerView = dividerView;
        this.iconImage = iconImage;
        this.contentRow = contentRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.bottomDivider = bottomDivider;
    }

    public final ConstraintLayout rootLayout;

    public final ConstraintLayout headerLayout;

    public final ConstraintLayout bodyLayout;

    /**
     * A plain View, like bottomDivider, so only generic View properties such as visibility apply
     * to it.
     */
    public final View dividerView;

    public final AppCompatImageView iconImage;

    public final LinearLayoutCompat contentRow;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView valueText;

    public final AppCompatTextView labelText;

    public final AppCompatTextView captionText;

    public final AppCompatTextView footerText;

    public final AppCompatTextView hintText;

    public final View bottomDivider;
}
