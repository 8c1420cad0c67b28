/*
 * Abstract holder for the color painting screen: a subclass supplies 26 views to the constructor,
 * which stores each one in a public final field, and the static inflate overloads build that
 * subclass from view_stub_color_draw. The three-argument inflate adds DataBindingUtil's default
 * component and defers to the four-argument one, which calls ViewDataBinding.inflateInternal. Ten
 * of the fields are ViewStubProxy wrappers, so those views exist only once their stubs are
 * inflated; the other fields reference views directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.legacy.widget.Space;

import app.res.LayoutRes;

import com.cyvinex.paintcolor.view.PaintColorView;
import com.minovex.bussiness.color.ui.FlashImageView;
import com.minovex.bussiness.common.ui.TouchConstraintLayout;
import com.minovex.bussiness.common.ui.button.BeltaVoCircleButton;

public abstract class PaintColorBinding extends ViewDataBinding {
    public final FrameLayout topFrame;

    public final AppCompatImageView backImage;

    public final BeltaVoCircleButton colorButtonA;

    public final FrameLayout bottomFrame;

    public final View dividerTop;

    public final View dividerBottom;

    /**
     * This is a proxy rather than a view: check isInflated() before using getRoot(), which is null
     * until the stub has been inflated. The same applies to every tool field.
     */
    public final ViewStubProxy toolOne;

    public final ViewStubProxy toolTwo;

    public final ViewStubProxy toolThree;

    public final PaintColorView paintColorView;

    public final FlashImageView flashImage;

    public final ViewStubProxy toolFour;

    public final ViewStubProxy toolFive;

    public final ViewStubProxy toolSix;

    public final ViewStubProxy toolSeven;

    public final BeltaVoCircleButton colorButtonB;

    public final TouchConstraintLayout touchLayout;

    public final AppCompatImageView closeImage;

    public final TextView titleText;

    public final AppCompatImageView helpImage;

    /**
     * This Space is androidx.legacy.widget.Space, not android.widget.Space; the two classes are
     * unrelated, so a framework Space passed here fails the cast.
     */
    public final Space spacer;

    public final ViewStubProxy toolEight;

    public final BeltaVoCircleButton colorButtonC;

    public final BeltaVoCircleButton colorButtonD;

    public final ViewStubProxy toolNine;

    public final ViewStubProxy toolTen;

    /**
     * Many arguments share a type: four BeltaVoCircleButton, ten ViewStubProxy and three
     * AppCompatImageView. A call in the wrong order still compiles and silently swaps views, so
     * keep it aligned with the field list, which it currently matches one for one.
     */
    protected PaintColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout topFrame, AppCompatImageView backImage,
            BeltaVoCircleButton colorButtonA, FrameLayout bottomFrame, View dividerTop,
            View dividerBottom, ViewStubProxy toolOne, ViewStubProxy toolTwo, ViewStubProxy toolThree,
            PaintColorView paintColorView, FlashImageView flashImage, ViewStubProxy toolFour,
            ViewStubProxy toolFive, ViewStubProxy toolSix, ViewStubProxy toolSeven, BeltaVoCircleButton colorButtonB,
            TouchConstraintLayout touchLayout, AppCompatImageView closeImage, TextView titleText,
            AppCompatImageView helpImage, Space spacer, ViewStubProxy toolEight,
            BeltaVoCircleButton colorButtonC, BeltaVoCircleButton colorButtonD, ViewStubProxy toolNine,
            ViewStubProxy toolTen) {
        // super records the component and root and sizes observed-field tracking from
        // _localFieldCount before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.topFrame = topFrame;
        this.backImage = backImage;
        this.colorButtonA = colorButtonA;
        this.bottomFrame = bottomFrame;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.toolOne = toolOne;
        this.toolTwo = toolTwo;
        this.toolThree = toolThree;
        this.paintColorView = paintColorView;
        this.flashImage = flashImage;
        this.toolFour = toolFour;
        this.toolFive = toolFive;
        this.toolSix = toolSix;
        this.toolSeven = toolSeven;
        this.colorButtonB = colorButtonB;
        this.touchLayout = touchLayout;
        this.closeImage = closeImage;
        this.titleText = titleText;
        this.helpImage = helpImage;
        this.spacer = spacer;
        this.toolEight = toolEight;
        this.colorButtonC = colorButtonC;
        this.colorButtonD = colorButtonD;
        this.toolNine = toolNine;
        this.toolTen = toolTen;
    }

    /**
     * view_stub_color_draw is a merge of several roots, so it is inflated into root with
     * attachToRoot true.
     */
    public static PaintColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever DataBindingUtil.setDefaultComponent last stored, or
        // null if nothing was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PaintColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal looks up the binding class registered for this layout id; that class
        // must extend this type, or the cast to PaintColorBinding fails.
        return inflateInternal(inflater, LayoutRes.view_stub_color_draw, root, attachToRoot, component);
    }
}
