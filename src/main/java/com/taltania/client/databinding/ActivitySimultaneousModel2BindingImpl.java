/*
 * Holds typed references to the twenty-two views with an id in a FrameLayout-rooted layout that
 * has no bound variables or expressions. The public constructor walks the inflated tree with
 * mapBindings to fill a 23-slot array. The private constructor casts each slot, passes the views
 * to the parent constructor, tags the root and calls invalidateAll. Rebinding only clears
 * mDirtyFlags, and that flag is the only state shared by invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.taltania.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltania.client.R;

public class ActivitySimultaneousModel2BindingImpl extends ActivitySimultaneousModel2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, from 1 to 22; slot 0 is kept for
        // the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_top_container, 1);
        sViewsWithIds.put(R.id.layout_title_bar, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.rel_top_right, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_copy_original, 6);
        sViewsWithIds.put(R.id.iv_jiedian, 7);
        sViewsWithIds.put(R.id.language_bg, 8);
        sViewsWithIds.put(R.id.translate_from, 9);
        sViewsWithIds.put(R.id.iv_flag, 10);
        sViewsWithIds.put(R.id.translate_to, 11);
        sViewsWithIds.put(R.id.layout_content_container, 12);
        sViewsWithIds.put(R.id.translation_container, 13);
        sViewsWithIds.put(R.id.scroll_translate, 14);
        sViewsWithIds.put(R.id.tv_original, 15);
        sViewsWithIds.put(R.id.layout_empty_state, 16);
        sViewsWithIds.put(R.id.iv_empty, 17);
        sViewsWithIds.put(R.id.tv_empty, 18);
        sViewsWithIds.put(R.id.layout_bottom_container, 19);
        sViewsWithIds.put(R.id.chronometer, 20);
        sViewsWithIds.put(R.id.layout_actions, 21);
        sViewsWithIds.put(R.id.iv_play, 22);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;

    public ActivitySimultaneousModel2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 23 is the 22 mapped slots plus slot 0. Because slot numbers index this array,
        // the size must stay one above the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivitySimultaneousModel2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // R.id.chronometer maps to slot 20, so bindings[20] is the first view passed. The 0 means
        // no observable fields are tracked, which matches onFieldChange.
        super(bindingComponent, root, 0
            , (com.taltania.client.widget.MyChronometer) bindings[20]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the root's tag removes the marker that mapBindings reads, and setRootTag then
        // links this binding to root so it can be looked up from the view.
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag(null);
        setRootTag(root);
        // Field initialisers ran when super returned and set mDirtyFlags to -1; this call replaces
        // that with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock is shared with hasPendingBindings and executeBindings, which read and clear
        // the same flag.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored, yet true comes back for any
     * variableId.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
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
    // dirty flag
    private long mDirtyFlags = -1L;
}
