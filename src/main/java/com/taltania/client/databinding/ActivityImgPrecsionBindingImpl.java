/*
 * Fills the image precision binding's twelve view fields from the inflated tree and tracks a
 * single dirty bit. mapBindings places each view into the slot given by the static id table. The
 * private constructor casts those slots, detaches the root's layout tag, registers this binding on
 * the root and calls invalidateAll. Nothing is bound from data, so each executeBindings pass only
 * clears the flag that hasPendingBindings reads.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class ActivityImgPrecsionBindingImpl extends ActivityImgPrecsionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the twelve ids take slots 1 to 12, matching the base
        // constructor's argument order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.about_title, 2);
        sViewsWithIds.put(R.id.tv_ji_lv, 3);
        sViewsWithIds.put(R.id.translate_from, 4);
        sViewsWithIds.put(R.id.iv_flag, 5);
        sViewsWithIds.put(R.id.translate_to, 6);
        sViewsWithIds.put(R.id.rl_add, 7);
        sViewsWithIds.put(R.id.iv_pic, 8);
        sViewsWithIds.put(R.id.iv_take_photo, 9);
        sViewsWithIds.put(R.id.tv_translation, 10);
        sViewsWithIds.put(R.id.cl_origin, 11);
        sViewsWithIds.put(R.id.cl_copy_trans, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityImgPrecsionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus twelve ids. For example, cl_copy_trans at slot 12 needs an array
        // of at least 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityImgPrecsionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed first means no observable fields are tracked. The casts that follow must
        // agree with the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            );
        // Requires a LinearLayout as the layout's root element.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with the root view so that the same instance is returned when
        // that view is looked up again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through the library after the flag is set under the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A value of 1 from invalidateAll means a pass is still pending; 0 means the last pass
            // has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variableId.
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
     * The constructor's invalidateAll overwrites this all-ones initial value with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
