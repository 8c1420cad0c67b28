/*
 * Binds the achievement stage-connect item. mapBindings walks the root into three slots: the root
 * and the Lottie view come by their binding tags, and the ZCImageView comes by its id through
 * sViewsWithIds. The layout has no variables, so a rebind only clears a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout achievement_v2_detail_item_stage_connect: the views of AchievementStageConnectBinding, found by id or by their binding tag.
 */
public class AchStageConnectBinding extends AchievementStageConnectBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps the image's view id to slot 1, the ZCImageView argument of the super constructor.
        sViewsWithIds.put(ViewIds.iv_image, 1);
    }
    /**
     * Starts with all bits set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public AchStageConnectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private AchStageConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.widget.ZCImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
        // Slots 0 and 2 were found through their binding tags, so those tags are cleared above.
        // The root is then tagged with this binding so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
