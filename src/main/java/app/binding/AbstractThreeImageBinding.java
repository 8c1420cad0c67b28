/*
 * Holds three AppCompatImageView references, for a background image, a shown image and a loading
 * indicator. The protected constructor sets them once from ThreeImageBindingImpl.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractThreeImageBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView bgImage;

    @NonNull
    public final AppCompatImageView showImage;

    /**
     * Typed as AppCompatImageView even though its id is loading_progress; ThreeImageBindingImpl
     * casts slot 3 to that type.
     */
    @NonNull
    public final AppCompatImageView loadingProgress;

    protected AbstractThreeImageBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               AppCompatImageView bgImage,
                               AppCompatImageView showImage,
                               AppCompatImageView loadingProgress
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.bgImage = bgImage;
        this.showImage = showImage;
        this.loadingProgress = loadingProgress;
    }

}
