/*
 * Finds twelve views of a form layout, one EditText by id and the rest by binding tag, and passes
 * eleven of them to EditDialogBinding in slot order. Construction then clears every tag it used,
 * registers on the root and flags a rebind. The rebind has no expressions, so it only clears the
 * dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout fragment_vibration_effect: the views of EditDialogBinding, found by id or by their binding tag.
 */
public class VibratorSettingBindingImpl extends EditDialogBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // editText fills slot 9, the first of the two EditText slots, while slot 10 is filled by
        // tag.
        sViewsWithIds.put(ViewIds.editText, 9);
    }
    private long mDirtyFlags = -1L;

    public VibratorSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots, 0 to 11, of which slot 0 is not passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private VibratorSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Several slots share a type: TextView at 1, 2, 7 and 11, and Button at 3 to 6 and 8. A
        // wrong tag number in the layout therefore compiles and runs but binds the wrong view.
        // Tags are cleared on every slot except 9.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        ((View) bindings[7]).setTag(null);
        ((View) bindings[8]).setTag(null);
        ((View) bindings[10]).setTag(null);
        ((View) bindings[11]).setTag(null);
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
