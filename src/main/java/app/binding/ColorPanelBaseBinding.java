/*
 * Holds the views of a single color panel: an outer FrameLayout, the inner panel with its
 * background view and bulge image, a number text, a block-count text and a CircularProgress.
 * ColorPanelBinding resolves them from the inflated tree and passes them here in field order. The
 * constructor only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.color.color_panel.normal.CircularProgress;
import com.minovex.bussiness.color.color_panel.normal.ColorPanelBgView;

public abstract class ColorPanelBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView blockCount;

    @NonNull
    public final ConstraintLayout panel;

    @NonNull
    public final ColorPanelBgView panelBg;

    @NonNull
    public final AppCompatImageView panelBulge;

    @NonNull
    public final AppCompatTextView panelNum;

    @NonNull
    public final CircularProgress progress;

    /**
     * The outer frame, which ColorPanelBinding takes from slot 0, the layout root. The other six
     * views were found beneath it.
     */
    @NonNull
    public final FrameLayout panelRoot;

    protected ColorPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView blockCount, ConstraintLayout panel, ColorPanelBgView panelBg,
        AppCompatImageView panelBulge, AppCompatTextView panelNum, CircularProgress progress,
        FrameLayout panelRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blockCount = blockCount;
        this.panel = panel;
        this.panelBg = panelBg;
        this.panelBulge = panelBulge;
        this.panelNum = panelNum;
        this.progress = progress;
        this.panelRoot = panelRoot;
    }

}
