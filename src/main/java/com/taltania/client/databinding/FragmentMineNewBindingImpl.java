/*
 * Binds the profile screen layout, rooted in a ScrollView, to forty-four named child views: rows,
 * icons, labels and the avatar container. It has no variables or expressions.
 * ViewDataBinding.mapBindings fills a 45-slot array from the view tree, and the private
 * constructor casts slots 1 to 44 into the superclass fields in table order. After that, the
 * binding only keeps a dirty flag, which invalidateAll sets to 1, executeBindings resets to 0 and
 * hasPendingBindings tests.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class FragmentMineNewBindingImpl extends FragmentMineNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id is given the slot its view occupies in the bindings array, from 1 for the avatar
        // container up to 44; slot 0 is left for the root. Inserting or reordering an entry shifts
        // every later slot, so the casts below must change with it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_container, 1);
        sViewsWithIds.put(R.id.btn_recharge, 2);
        sViewsWithIds.put(R.id.item_account_bind, 3);
        sViewsWithIds.put(R.id.item_account_bind2, 4);
        sViewsWithIds.put(R.id.item_account_bind3, 5);
        sViewsWithIds.put(R.id.item_bil_records, 6);
        sViewsWithIds.put(R.id.item_consumption_detail, 7);
        sViewsWithIds.put(R.id.item_contact_service, 8);
        sViewsWithIds.put(R.id.item_history, 9);
        sViewsWithIds.put(R.id.item_mian_fei_ling, 10);
        sViewsWithIds.put(R.id.item_price_intro, 11);
        sViewsWithIds.put(R.id.item_recharge_record, 12);
        sViewsWithIds.put(R.id.item_server, 13);
        sViewsWithIds.put(R.id.item_tuangou, 14);
        sViewsWithIds.put(R.id.item_wenti, 15);
        sViewsWithIds.put(R.id.iv_account, 16);
        sViewsWithIds.put(R.id.iv_consumption, 17);
        sViewsWithIds.put(R.id.iv_history, 18);
        sViewsWithIds.put(R.id.iv_history2, 19);
        sViewsWithIds.put(R.id.iv_price, 20);
        sViewsWithIds.put(R.id.iv_recharge, 21);
        sViewsWithIds.put(R.id.iv_recharge2, 22);
        sViewsWithIds.put(R.id.iv_recharge22, 23);
        sViewsWithIds.put(R.id.iv_recharge23, 24);
        sViewsWithIds.put(R.id.iv_service, 25);
        sViewsWithIds.put(R.id.iv_service2, 26);
        sViewsWithIds.put(R.id.iv_service22, 27);
        sViewsWithIds.put(R.id.iv_service3, 28);
        sViewsWithIds.put(R.id.iv_setting, 29);
        sViewsWithIds.put(R.id.iv_vip_badge, 30);
        sViewsWithIds.put(R.id.ll_shi_chang, 31);
        sViewsWithIds.put(R.id.ll_tips_login, 32);
        sViewsWithIds.put(R.id.mine_copy, 33);
        sViewsWithIds.put(R.id.mine_group_id, 34);
        sViewsWithIds.put(R.id.mine_head, 35);
        sViewsWithIds.put(R.id.mine_id, 36);
        sViewsWithIds.put(R.id.mine_name, 37);
        sViewsWithIds.put(R.id.mine_view_click_info, 38);
        sViewsWithIds.put(R.id.rel_cong_zhi_login, 39);
        sViewsWithIds.put(R.id.rel_cong_zhi_unlogin, 40);
        sViewsWithIds.put(R.id.tv_cancel, 41);
        sViewsWithIds.put(R.id.tv_points, 42);
        sViewsWithIds.put(R.id.tv_time, 43);
        sViewsWithIds.put(R.id.tv_tips_unlogin, 44);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentMineNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 45 is the root slot plus the 44 ids in the table; a smaller count would leave later
        // slots out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FragmentMineNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero passed up means no observable fields are tracked. Every cast follows the slot
        // types above: for example, slots 16 to 30 are ImageViews and slot 31 is a LinearLayout,
        // so a layout change to any of those views fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            );
        // Slot 0 holds the root view, which here must be a ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's layout tag is cleared once mapping is done, and setRootTag then stores this
        // binding on the root, so code that starts from the root view can get back to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and queues the first rebind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the single bit a binding with no expressions needs; any nonzero value
                // counts as pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules a rebind, which ends in executeBindings clearing the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check runs under the same lock that invalidateAll and executeBindings use to
            // write the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so the id is ignored and true is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always reports that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, this reset is the only work a rebind does.
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones is the starting value, but it is set only after the superclass constructor returns;
     * the constructor body then sets it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
