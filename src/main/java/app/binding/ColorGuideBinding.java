/*
 * Abstract holder for the four views of the color guide screen. No inflate method is declared, so
 * instances come only from a subclass that supplies the views to the constructor. The constructor
 * stores each view in a public final field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.color.guide.InterceptConstraintLayout;

public abstract class ColorGuideBinding extends ViewDataBinding {
    public final TextView titleText;

    public final AppCompatImageView backImage;

    public final FrameLayout contentFrame;

    public final InterceptConstraintLayout interceptLayout;

    protected ColorGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, AppCompatImageView backImage, FrameLayout contentFrame,
            InterceptConstraintLayout interceptLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.backImage = backImage;
        this.contentFrame = contentFrame;
        this.interceptLayout = interceptLayout;
    }
}
