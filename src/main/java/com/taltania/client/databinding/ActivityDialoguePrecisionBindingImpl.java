/*
 * Fills the ActivityDialoguePrecisionBinding fields from an inflated tree whose root is a
 * FrameLayout, and keeps one dirty flag for rebinds. The public constructor has mapBindings gather
 * twenty-one views: the root in slot 0 and the twenty mapped ids in slots 1 to 20. The private
 * constructor casts each slot to the superclass parameter in the same position. invalidateAll sets
 * mDirtyFlags and requests a rebind, hasPendingBindings reports whether it is nonzero, and
 * executeBindings only clears it.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class ActivityDialoguePrecisionBindingImpl extends ActivityDialoguePrecisionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.translate_from, 3);
        sViewsWithIds.put(R.id.iv_flag, 4);
        sViewsWithIds.put(R.id.translate_to, 5);
        sViewsWithIds.put(R.id.cl_root, 6);
        sViewsWithIds.put(R.id.rv_content, 7);
        sViewsWithIds.put(R.id.lottie_layer_name, 8);
        // Ids are numbered in constructor order; cl_root_voice in slot 9 becomes the second
        // LinearLayout argument, after cl_root in slot 6.
        sViewsWithIds.put(R.id.cl_root_voice, 9);
        sViewsWithIds.put(R.id.ll_voce_blue, 10);
        sViewsWithIds.put(R.id.ic_voice_blue_tip, 11);
        sViewsWithIds.put(R.id.ic_text_blue, 12);
        sViewsWithIds.put(R.id.ll_voce_red, 13);
        sViewsWithIds.put(R.id.ic_voice_red_tip, 14);
        sViewsWithIds.put(R.id.ic_text_red, 15);
        sViewsWithIds.put(R.id.cl_root_text, 16);
        sViewsWithIds.put(R.id.iv_back_voice, 17);
        sViewsWithIds.put(R.id.et_content, 18);
        sViewsWithIds.put(R.id.iv_text_send, 19);
        sViewsWithIds.put(R.id.tv_screen, 20);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityDialoguePrecisionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the twenty ids plus the root, which matches the highest slot, 20, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityDialoguePrecisionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Chronometer) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Chronometer) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            );
        // The root is cast to FrameLayout, so a root of another type would throw a
        // ClassCastException here.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit whatever the earlier value, including the all-ones start
                // value, so hasPendingBindings becomes true.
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
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to zero is the whole rebind; no view receives a value.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
