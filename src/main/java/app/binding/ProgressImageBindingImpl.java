package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.e_2;

import app.res.ViewIds;

public class ProgressImageBindingImpl extends AbstractProgressImageBinding  {

    private static final i_2 sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only image and loading_progress are listed. Slot 0 is the ShapeTouchFrameLayout, so
        // there are 3 slots.
        sViewsWithIds.put(ViewIds.image, 1);
        sViewsWithIds.put(ViewIds.loading_progress, 2);
    }
    private long mDirtyFlags = -1L;

    public ProgressImageBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, v(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProgressImageBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        // touchFrame is read from slot 0. There is no separate root field, so the tag below is
        // cleared on that outer view.
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.uikit.RatioImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (com.minovex.bussiness.common.uikit.ShapeTouchFrameLayout) bindings[0]
            );
        // Must come after super(), because touchFrame is only assigned there.
        this.touchFrame.setTag(null);
        B(root);
        s();
    }

    @Override
    public boolean q() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void s() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        z();
    }
    @Override
    protected void h() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

}
