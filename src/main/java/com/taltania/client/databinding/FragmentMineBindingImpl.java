/*
 * Binds the views of the fragment_mine layout, whose root is a NestedScrollView, to the fields of
 * FragmentMineBinding. The static table gives each of the 40 views with an id a slot from 1 to 40.
 * mapBindings then fills an array of 41 slots from the inflated tree, with slot 0 as the root, and
 * the private constructor casts each slot and passes it to the base class. No variables or
 * observable fields are bound, so the rebind that invalidateAll starts ends with executeBindings
 * just clearing the dirty flag.
 */
package com.taltania.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltania.client.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must stay unique and below the 41 passed to mapBindings. Adding an id means
        // raising that count and adding a matching cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mine_view_click_info, 1);
        sViewsWithIds.put(R.id.mine_head, 2);
        sViewsWithIds.put(R.id.mine_group_id, 3);
        sViewsWithIds.put(R.id.mine_name, 4);
        sViewsWithIds.put(R.id.mine_id, 5);
        sViewsWithIds.put(R.id.mine_copy, 6);
        sViewsWithIds.put(R.id.mine_setting, 7);
        sViewsWithIds.put(R.id.mine_recharge, 8);
        sViewsWithIds.put(R.id.text_notifications, 9);
        sViewsWithIds.put(R.id.mine_top, 10);
        sViewsWithIds.put(R.id.mine_view_click_point, 11);
        sViewsWithIds.put(R.id.mine_view_click_time, 12);
        sViewsWithIds.put(R.id.mine_view_tip1, 13);
        sViewsWithIds.put(R.id.mine_tv_point, 14);
        sViewsWithIds.put(R.id.mine_view_tip2, 15);
        sViewsWithIds.put(R.id.mine_tv_tip1, 16);
        sViewsWithIds.put(R.id.mine_tv_time, 17);
        sViewsWithIds.put(R.id.mine_view_tip3, 18);
        sViewsWithIds.put(R.id.mine_tv_tip2, 19);
        sViewsWithIds.put(R.id.mine_click_recharge_record, 20);
        sViewsWithIds.put(R.id.mine_iv_recharge_record, 21);
        sViewsWithIds.put(R.id.mine_tv_recharge_record, 22);
        sViewsWithIds.put(R.id.mine_click_consume_record, 23);
        sViewsWithIds.put(R.id.mine_iv_consume_record, 24);
        sViewsWithIds.put(R.id.mine_tv_consume_record, 25);
        sViewsWithIds.put(R.id.mine_click_fee_record, 26);
        sViewsWithIds.put(R.id.mine_iv_fee_standard, 27);
        sViewsWithIds.put(R.id.mine_tv_fee_standard, 28);
        sViewsWithIds.put(R.id.mine_click_about_us, 29);
        sViewsWithIds.put(R.id.mine_iv_about_us, 30);
        sViewsWithIds.put(R.id.mine_tv_about_us, 31);
        sViewsWithIds.put(R.id.mine_click_service, 32);
        sViewsWithIds.put(R.id.mine_iv_contact_service, 33);
        sViewsWithIds.put(R.id.mine_tv_contact_service, 34);
        sViewsWithIds.put(R.id.mine_iv_version_update, 35);
        sViewsWithIds.put(R.id.mine_tv_version_update, 36);
        sViewsWithIds.put(R.id.mine_tv_version, 37);
        sViewsWithIds.put(R.id.mine_click_question, 38);
        sViewsWithIds.put(R.id.mine_iv_question, 39);
        sViewsWithIds.put(R.id.mine_tv_question, 40);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order, so
        // mine_click_about_us sits in slot 29 yet goes first. Swapping two arguments of the same
        // widget type still compiles but binds the wrong view. The leading 0 is the count of
        // observable fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the flag is set only after every field is assigned; requestRebind then
        // schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as pending. mDirtyFlags starts with all bits
                // set, so hasPendingBindings is already true before this runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that executeBindings uses to clear it, so a
            // concurrent rebind is seen either as pending or as done.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and discards the value; executeBindings reads no variables, so
        // setting one causes no update.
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
            // Clearing the flag is the whole rebind, because nothing here is bound to an
            // expression; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
