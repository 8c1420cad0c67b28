package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the library tab: the head image, the story background, title and progress, and the stub of the search bar.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    public final com.minovex.bussiness.library.aldatix.AldaTixHomeBgImageView aldaTixBg;
    public final com.minovex.bussiness.library.aldatix.AldaTixProgressTextView aldaTixProgress;
    public final androidx.appcompat.widget.AppCompatTextView aldaTixTitle;
    public final com.minovex.bussiness.common.ui.ThemeImageView headImage;
    public final androidx.databinding.ViewStubProxy searchFloatStub;

    protected HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            com.minovex.bussiness.library.aldatix.AldaTixHomeBgImageView aldaTixBg,
            com.minovex.bussiness.library.aldatix.AldaTixProgressTextView aldaTixProgress,
            androidx.appcompat.widget.AppCompatTextView aldaTixTitle,
            com.minovex.bussiness.common.ui.ThemeImageView headImage,
            androidx.databinding.ViewStubProxy searchFloatStub) {
        super(bindingComponent, root, localFieldCount);
        this.aldaTixBg = aldaTixBg;
        this.aldaTixProgress = aldaTixProgress;
        this.aldaTixTitle = aldaTixTitle;
        this.headImage = headImage;
        this.searchFloatStub = searchFloatStub;
    }
}
