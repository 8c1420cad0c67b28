package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.e_2;

import app.res.ViewIds;

public class LottieProgressBindingImpl extends AbstractLottieProgressBinding  {

    private static final i_2 sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // cl_lottie in slot 2 becomes the base class's root. The outer layout in slot 0 is kept in
        // root2.
        sViewsWithIds.put(ViewIds.iv_thumb, 1);
        sViewsWithIds.put(ViewIds.cl_lottie, 2);
        sViewsWithIds.put(ViewIds.lottieView, 3);
        sViewsWithIds.put(ViewIds.tv_in_progress_count, 4);
        sViewsWithIds.put(ViewIds.tv_in_progress_total_count, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root2;
    /**
     * Any nonzero value is dirty for q(). The constructor's s() call sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public LottieProgressBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, v(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LottieProgressBindingImpl(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // A field named root here would hide the base class's root, which holds slot 2, so root2
        // is used instead.
        this.root2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root2.setTag(null);
        // B gets the View parameter root, which is neither root2 nor the inherited root field.
        B(root);
        s();
    }

    @Override
    public boolean q() {
        synchronized(this) {
            // Any nonzero flag counts as pending.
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
            // Clears all flags, so q() returns false until s() runs again.
            mDirtyFlags = 0x0L;
        }
    }

}
