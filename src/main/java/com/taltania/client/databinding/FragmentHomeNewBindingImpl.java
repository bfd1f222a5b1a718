/*
 * Binds the home screen layout, rooted in a LinearLayout, to eighteen named child views, with no
 * data variables or binding expressions. The public constructor has ViewDataBinding.mapBindings
 * walk the view tree into a 19-slot array. The private constructor casts each slot to its view
 * type and passes it up. The rest of the class tracks one dirty flag: invalidateAll sets it and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class FragmentHomeNewBindingImpl extends FragmentHomeNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // ids fill slots 1 to 18, and this order must match the casts in the super call below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_banner, 1);
        sViewsWithIds.put(R.id.home_title, 2);
        sViewsWithIds.put(R.id.home_recharge, 3);
        sViewsWithIds.put(R.id.viewClick2, 4);
        sViewsWithIds.put(R.id.viewClick3, 5);
        sViewsWithIds.put(R.id.homeFun1, 6);
        sViewsWithIds.put(R.id.homeFun2, 7);
        sViewsWithIds.put(R.id.pjClick, 8);
        sViewsWithIds.put(R.id.viewClick9, 9);
        sViewsWithIds.put(R.id.viewClick10, 10);
        sViewsWithIds.put(R.id.viewClick11, 11);
        sViewsWithIds.put(R.id.btn_voice_recognition, 12);
        sViewsWithIds.put(R.id.layout_ai_trans, 13);
        sViewsWithIds.put(R.id.layout_scene, 14);
        sViewsWithIds.put(R.id.layout_scene_link, 15);
        sViewsWithIds.put(R.id.card_aifanyizhushou, 16);
        sViewsWithIds.put(R.id.tv_ai_tongchuan, 17);
        sViewsWithIds.put(R.id.space_zhanwei, 18);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 is the array size: the root in slot 0 plus the 18 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentHomeNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, so no change listeners are set up; a
        // view of a different type in any slot makes its cast throw ClassCastException here.
        super(bindingComponent, root, 0
            , (com.zhpan.bannerview.BannerViewPager) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Space) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag records this binding on the root
        // view, so a later lookup from that view finds this object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has already run by this point, so the flag ends at 1 and the
        // first rebind is queued.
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id gets true and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, a change notification never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a rebind only clears the flag, and hasPendingBindings
        // then returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The initializer runs right after the superclass constructor returns and before the
     * constructor body, so invalidateAll in the body replaces the all-ones value with 1; any
     * nonzero value means a rebind is pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
