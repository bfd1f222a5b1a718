/*
 * Concrete binding for the model layout. A static table gives 37 view ids a slot each, the
 * constructor fills a 38-element array through mapBindings and passes each slot to the matching
 * parent field, and the rest of the class keeps one dirty flag. No variables or observed fields
 * are bound, so executeBindings only clears the flag, setVariable accepts any id, and
 * onFieldChange never reports a change.
 */
package com.taltania.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public class ActivitySimultaneousModelNewBindingImpl extends ActivitySimultaneousModelNewBinding {
  /**
   * Null tells mapBindings that there are no included layouts to bind.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
   * root FrameLayout, so numbering starts at 1. For example, R.id.iv_back goes to slot 3, which
   * the constructor casts to ImageView and passes as ivBack.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_top_container, 1);
    sViewsWithIds.put(R.id.layout_title_bar, 2);
    sViewsWithIds.put(R.id.iv_back, 3);
    sViewsWithIds.put(R.id.chronometer, 4);
    sViewsWithIds.put(R.id.tv_tips, 5);
    sViewsWithIds.put(R.id.tv_title, 6);
    sViewsWithIds.put(R.id.img_edit, 7);
    sViewsWithIds.put(R.id.title_divider, 8);
    sViewsWithIds.put(R.id.language_bg, 9);
    sViewsWithIds.put(R.id.translate_from, 10);
    sViewsWithIds.put(R.id.iv_flag, 11);
    sViewsWithIds.put(R.id.translate_to, 12);
    sViewsWithIds.put(R.id.layout_content_container, 13);
    sViewsWithIds.put(R.id.rv_translations, 14);
    sViewsWithIds.put(R.id.layout_empty_state, 15);
    sViewsWithIds.put(R.id.layout_remaining_time, 16);
    sViewsWithIds.put(R.id.tv_remaining_time, 17);
    sViewsWithIds.put(R.id.tv_subscription, 18);
    sViewsWithIds.put(R.id.layout_model_selection, 19);
    sViewsWithIds.put(R.id.tv_model_name, 20);
    sViewsWithIds.put(R.id.layout_subtitle_size, 21);
    sViewsWithIds.put(R.id.btn_size_small, 22);
    sViewsWithIds.put(R.id.btn_size_medium, 23);
    sViewsWithIds.put(R.id.btn_size_large, 24);
    sViewsWithIds.put(R.id.tv_subtitle_preview, 25);
    sViewsWithIds.put(R.id.layout_trial_tips, 26);
    sViewsWithIds.put(R.id.tv_trial_tips, 27);
    sViewsWithIds.put(R.id.tv_trial_check, 28);
    sViewsWithIds.put(R.id.layout_bottom_container, 29);
    sViewsWithIds.put(R.id.ll_utils, 30);
    sViewsWithIds.put(R.id.tvFloating, 31);
    sViewsWithIds.put(R.id.iv_end, 32);
    sViewsWithIds.put(R.id.tvScreenShare, 33);
    sViewsWithIds.put(R.id.layout_actions, 34);
    sViewsWithIds.put(R.id.iv_play_ripple, 35);
    sViewsWithIds.put(R.id.iv_play, 36);
    sViewsWithIds.put(R.id.tv_share, 37);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x1, so
   * hasPendingBindings reports true until the first executeBindings runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivitySimultaneousModelNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 38 is the array size: the root at slot 0 plus the 37 slots from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
  }
  private ActivitySimultaneousModelNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observed local fields. Each index must equal that view's slot in
    // sViewsWithIds, in the parent's parameter order. For example, index 24 is btn_size_large, and
    // it comes first because the parent lists btnSizeLarge first.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[22]
        , (com.taltania.client.widget.MyChronometer2) bindings[4]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[32]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[36]
        , (android.view.View) bindings[35]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[34]
        , (android.widget.RelativeLayout) bindings[29]
        , (android.widget.RelativeLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.RelativeLayout) bindings[30]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (android.view.View) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[12]
        , (android.widget.LinearLayout) bindings[31]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[17]
        , (android.widget.LinearLayout) bindings[33]
        , (android.widget.ImageView) bindings[37]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[27]
        );
    // Slot 0 is the layout root, and this cast throws unless the root is a FrameLayout.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's own tag; setRootTag then attaches this binding to the root so that a later
    // lookup on that view returns this instance.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, even though executeBindings has no views to
    // update.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used: with nothing bound, one flag stands for the whole binding.
        mDirtyFlags = 0x1L;
    }
    // Called after the lock is released; it schedules executePendingBindings rather than binding
    // at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero value counts, so both the initial all-ones value and 0x1 report pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and stores nothing, because this binding keeps no variable fields.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 nothing is observed, so returning false means no field change
    // ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flag under the lock. No view is touched, so the views keep whatever state
      // activity code gives them.
      mDirtyFlags = 0;
    }
  }
}
