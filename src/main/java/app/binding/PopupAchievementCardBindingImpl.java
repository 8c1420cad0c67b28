/*
 * Binds popup_achievement_card to PopupAchievementCardBinding from a nine-slot array that
 * mapBindings fills, seven views by binding tag and two by id. The root in slot 0 becomes
 * shadowRoot, while every other slot maps to a field in order of its index. Construction clears
 * the tags, registers this binding on the root and requests a rebind. No variables exist, so that
 * rebind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout popup_achievement_card: the views of PopupAchievementCardBinding, found by id or by their binding tag.
 */
public class PopupAchievementCardBindingImpl extends PopupAchievementCardBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // bgView and ivMedal are found by id, at slots 1 and 4, so the constructor leaves those
        // two tags untouched and clears the other seven.
        sViewsWithIds.put(ViewIds.bgView, 1);
        sViewsWithIds.put(ViewIds.ivMedal, 4);
    }
    private long mDirtyFlags = -1L;

    public PopupAchievementCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, indices 0 to 8, one for each field of the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private PopupAchievementCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.minovex.bussiness.achievement.popup.AchievementCardRoot) bindings[0]
            , (com.minovex.bussiness.preview.view.shimmer.ShimmerLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        ((View) bindings[7]).setTag(null);
        ((View) bindings[8]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings use to
            // write them.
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
