/*
 * Supplies the chat menu views by mapping each view id to a slot in a bindings array and passing
 * those slots to the parent's fields. Pending work is tracked in one dirty-flag word guarded by
 * the binding's lock. No variables or observable fields are declared here. As a result,
 * setVariable stores nothing, onFieldChange never asks for a rebind, and executeBindings only
 * clears the flags. Construction ends with invalidateAll, so a rebind is requested once and then
 * resets the state.
 */
package com.taltania.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltania.client.R;

public class LayoutChatMenuBindingImpl extends LayoutChatMenuBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its array index 1 to 7; index 0 is left for the root view, which is
        // why mapBindings below is asked for 8 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_home, 1);
        sViewsWithIds.put(R.id.btn_switch, 2);
        sViewsWithIds.put(R.id.tv_yuj, 3);
        sViewsWithIds.put(R.id.recycler_yu, 4);
        sViewsWithIds.put(R.id.tv_ly, 5);
        sViewsWithIds.put(R.id.recycler_ly, 6);
        sViewsWithIds.put(R.id.btn_record, 7);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public LayoutChatMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 8-element array: slot 0 holds the root, slots 1
        // to 7 hold the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutChatMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. Every index must match the table
        // above, for example btn_record was put at 7, so bindings[7] is cast to
        // LinearLayoutCompat.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the root's tag before setRootTag associates this binding with the root view,
        // which lets a later bind on the same view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit 0x1L so hasPendingBindings reports true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock used by the writers, so a flag set by
            // invalidateAll is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, since this layout has no variables to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind: there are no expressions whose results would
            // update the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
