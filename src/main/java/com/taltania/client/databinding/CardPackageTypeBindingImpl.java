/*
 * Concrete binding for the package card layout. A static table maps the title and list view IDs to
 * slots in the array filled by mapBindings. The constructor picks the typed views out of those
 * slots for the superclass and keeps the CardView root at slot 0. Dirty-flag state, guarded by
 * synchronized(this), records whether a rebind is pending. Because no variables or observable
 * fields are handled, executeBindings only clears that state.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taltania.client.R;

public class CardPackageTypeBindingImpl extends CardPackageTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers must match the array indexes read in the private constructor: 1 holds the
        // title TextView and 2 the RecyclerView. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_package_title, 1);
        sViewsWithIds.put(R.id.rv_package, 2);
    }

    // views
    @NonNull
    private final CardView mboundView0;

    public CardPackageTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two ID-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CardPackageTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects the RecyclerView first, so bindings[2] precedes bindings[1] here.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2],
                (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (CardView) bindings[0];
        // Clearing the root's tag keeps only the root tag set by setRootTag, which ties the view
        // back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Reports success for every variableId without storing anything.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view state is derived from data, so executing bindings only resets the flags to
            // zero.
            mDirtyFlags = 0;
        }
    }
}
