/*
 * Holds final references to the ten parts of a special item layout, nine views and one nested
 * binding, which a subclass sets once through the protected constructor. This class declares no
 * inflate method of its own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class SpecialItemBinding extends ViewDataBinding {
    public final AppCompatTextView captionText;

    public final AppCompatTextView subtitleText;

    public final AppCompatImageView iconImage;

    public final ShapeableImageView avatarImage;

    /**
     * Holds a binding object rather than a view, so the views it covers are reached through its
     * own fields.
     */
    public final IconTextBinding titleBarBinding;

    public final AppCompatTextView labelText;

    public final AppCompatTextView valueText;

    public final FrameLayout contentLayout;

    public final AppCompatTextView detailText;

    public final AppCompatTextView footerText;

    protected SpecialItemBinding(Object component, View root, int localFieldCount,
            AppCompatTextView captionText, AppCompatTextView subtitleText,
            AppCompatImageView iconImage, ShapeableImageView avatarImage,
            IconTextBinding titleBarBinding, AppCompatTextView labelText,
            AppCompatTextView valueText, FrameLayout contentLayout, AppCompatTextView detailText,
            AppCompatTextView footerText) {
        // localFieldCount goes straight to ViewDataBinding, and the ten arguments are stored as
        // given, with no null checks.
        super(component, root, localFieldCount);
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.titleBarBinding = titleBarBinding;
        this.labelText = labelText;
        this.valueText = valueText;
        this.contentLayout = contentLayout;
        this.detailText = detailText;
        this.footerText = footerText;
    }
}
