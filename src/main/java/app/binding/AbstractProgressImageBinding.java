/*
 * Holds a RatioImageView, a ProgressBar and a ShapeTouchFrameLayout for an image with a loading
 * indicator. ProgressImageBindingImpl passes them in through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.uikit.RatioImageView;
import com.minovex.bussiness.common.uikit.ShapeTouchFrameLayout;

public abstract class AbstractProgressImageBinding extends ViewDataBinding {

    @NonNull
    public final RatioImageView ratioImage;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * In ProgressImageBindingImpl this is binding slot 0, the layout's root view rather than a
     * child. It is therefore also the view ViewDataBinding receives as root.
     */
    @NonNull
    public final ShapeTouchFrameLayout touchFrame;

    protected AbstractProgressImageBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               RatioImageView ratioImage,
                               ProgressBar progressBar,
                               ShapeTouchFrameLayout touchFrame
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.ratioImage = ratioImage;
        this.progressBar = progressBar;
        this.touchFrame = touchFrame;
    }

}
