/*
 * Concrete binding for the simultaneous screen sharing layout. The public constructor has
 * mapBindings walk the root view and fill a 44-slot array using a table of 43 ids. The private
 * constructor casts slots 1 to 43, in index order, into the parent's view fields and keeps slot 0
 * as the root LinearLayout. The layout has no variables or observed fields, so the only state is
 * mDirtyFlags. invalidateAll sets it and schedules a pass, executeBindings clears it and
 * hasPendingBindings reports whether a pass is still due.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class ActivitySimultaneousScreenSharingBindingImpl extends ActivitySimultaneousScreenSharingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's value is its index in the bindings array. For example, R.id.chronometer at 10
        // becomes bindings[10], cast to MyChronometer2, and R.id.tv_tips at 43 becomes the last
        // argument. A new id needs a new index, a larger slot count and an argument in the
        // matching position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_camera, 1);
        sViewsWithIds.put(R.id.btn_copy_link, 2);
        sViewsWithIds.put(R.id.btn_ding, 3);
        sViewsWithIds.put(R.id.btn_edit, 4);
        sViewsWithIds.put(R.id.btn_exit_fullscreen, 5);
        sViewsWithIds.put(R.id.btn_fullscreen, 6);
        sViewsWithIds.put(R.id.btn_save_qrcode, 7);
        sViewsWithIds.put(R.id.btn_share_wechat, 8);
        sViewsWithIds.put(R.id.btn_start_share, 9);
        sViewsWithIds.put(R.id.chronometer, 10);
        sViewsWithIds.put(R.id.content_share, 11);
        sViewsWithIds.put(R.id.content_translation, 12);
        sViewsWithIds.put(R.id.ff_tab_line, 13);
        sViewsWithIds.put(R.id.img_edit, 14);
        sViewsWithIds.put(R.id.img_edit2, 15);
        sViewsWithIds.put(R.id.iv_back, 16);
        sViewsWithIds.put(R.id.iv_end, 17);
        sViewsWithIds.put(R.id.iv_flag, 18);
        sViewsWithIds.put(R.id.iv_play, 19);
        sViewsWithIds.put(R.id.iv_share_qrcode, 20);
        sViewsWithIds.put(R.id.language_bg, 21);
        sViewsWithIds.put(R.id.layout_bottom_container, 22);
        sViewsWithIds.put(R.id.layout_content_container, 23);
        sViewsWithIds.put(R.id.layout_empty_state, 24);
        sViewsWithIds.put(R.id.layout_model_selection, 25);
        sViewsWithIds.put(R.id.layout_remaining_time, 26);
        sViewsWithIds.put(R.id.layout_tab_container, 27);
        sViewsWithIds.put(R.id.layout_title_bar, 28);
        sViewsWithIds.put(R.id.layout_top_container, 29);
        sViewsWithIds.put(R.id.layout_top_fullscreen, 30);
        sViewsWithIds.put(R.id.rv_translations, 31);
        sViewsWithIds.put(R.id.tab_indicator, 32);
        sViewsWithIds.put(R.id.tab_share, 33);
        sViewsWithIds.put(R.id.tab_translation, 34);
        sViewsWithIds.put(R.id.title_divider, 35);
        sViewsWithIds.put(R.id.translate_from, 36);
        sViewsWithIds.put(R.id.translate_to, 37);
        sViewsWithIds.put(R.id.tvFloating, 38);
        sViewsWithIds.put(R.id.tv_model_name, 39);
        sViewsWithIds.put(R.id.tv_remaining_time, 40);
        sViewsWithIds.put(R.id.tv_share_hint, 41);
        sViewsWithIds.put(R.id.tv_subscription, 42);
        sViewsWithIds.put(R.id.tv_tips, 43);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySimultaneousScreenSharingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 44 slots are the root at index 0 plus the 43 ids mapped above. This count must stay one
        // more than the highest index, or the last view would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private ActivitySimultaneousScreenSharingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow index order 1 to 43, and the casts mix LinearLayout, ImageView,
        // TextView, FrameLayout, RelativeLayout, ScrollView, RecyclerView, MyChronometer2 and
        // plain View. If the layout declares a different type for any id, its cast throws
        // ClassCastException while the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.taltania.client.widget.MyChronometer2) bindings[10]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.view.View) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.view.View) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            );
        // Slot 0 holds the root, cast to LinearLayout, so the layout's root must be that type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the root's tag is cleared, setRootTag stores this binding on the root view so
        // later lookups of the view find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later. Setting the flag first lets
        // hasPendingBindings report true in the meantime.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read happens under the same monitor that guards every write, so a pass finishing on
        // another thread is seen consistently.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id and value are accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the pass only resets the flags to 0, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all 64 bits set. This initializer runs after super returns, so the constructor's
     * invalidateAll sets 0x1, and executeBindings later sets 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
