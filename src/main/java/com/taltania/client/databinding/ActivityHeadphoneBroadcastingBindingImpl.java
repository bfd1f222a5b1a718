/*
 * Links an inflated headphone-broadcasting screen to its fourteen id-tagged child views and keeps
 * one dirty flag for rebinding. The static id table tells mapBindings which array slot each child
 * goes into. The private constructor casts those slots into the base-class fields, clears the
 * root's layout tag, registers itself on the root and marks itself dirty. No variables or
 * observable fields exist, so a rebind only resets mDirtyFlags, and hasPendingBindings reports
 * true from construction until the first executeBindings pass.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class ActivityHeadphoneBroadcastingBindingImpl extends ActivityHeadphoneBroadcastingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // the numbers run from 1 to 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tvScreenShare, 2);
        sViewsWithIds.put(R.id.tv_remaining_time, 3);
        sViewsWithIds.put(R.id.tv_subscription, 4);
        sViewsWithIds.put(R.id.language_bg, 5);
        sViewsWithIds.put(R.id.translate_from, 6);
        sViewsWithIds.put(R.id.iv_flag, 7);
        sViewsWithIds.put(R.id.translate_to, 8);
        sViewsWithIds.put(R.id.tv_tips, 9);
        sViewsWithIds.put(R.id.chronometer, 10);
        sViewsWithIds.put(R.id.layout_content_container, 11);
        sViewsWithIds.put(R.id.rv_translations, 12);
        sViewsWithIds.put(R.id.iv_play, 13);
        sViewsWithIds.put(R.id.iv_end, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityHeadphoneBroadcastingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 15 slots: the root at index 0 plus the 14 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityHeadphoneBroadcastingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, then the views in slot order. Each cast must match the
        // widget type the layout uses for that id, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.taltania.client.widget.MyChronometer2) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            );
        // The layout's root element must be a LinearLayout for this cast to succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that later lookups of the same view find this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it, so a change made on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No value is stored; every variableId is answered with true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 1. After
     * that, only 1 and 0 are ever written.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
