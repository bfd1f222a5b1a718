/*
 * Exposes eight views of the activity_all_record layout as non-null final fields: a back
 * ImageView; edit, selected-count, cancel and delete TextViews; a TwinklingRefreshLayout; a
 * RecyclerView; and a bottom LinearLayout. Instances come from the two inflate overloads or from
 * bind on an existing view, all routed through ViewDataBinding with DataBindingUtil's default
 * component. The concrete subclass supplies the views through the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAllRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TwinklingRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDel;

  /**
   * The subclass passes the views by position. The last three parameters are all TextView, so
   * reordering them on either side would still compile but would swap tvSelectedCount, tvCancel
   * and tvDel.
   */
  protected ActivityAllRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvEdit,
      TwinklingRefreshLayout swipeRefresh,
      RecyclerView rvRecord,
      LinearLayout bottomLayout,
      TextView tvSelectedCount,
      TextView tvCancel,
      TextView tvDel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvEdit = tvEdit;
    this.swipeRefresh = swipeRefresh;
    this.rvRecord = rvRecord;
    this.bottomLayout = bottomLayout;
    this.tvSelectedCount = tvSelectedCount;
    this.tvCancel = tvCancel;
    this.tvDel = tvDel;
  }

  @NonNull
  public static ActivityAllRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing the caller's parent gives the root that parent's layout params, and attachToRoot
    // decides whether the root is also added to the parent.
    return ViewDataBinding.<ActivityAllRecordBinding>inflateInternal(inflater, R.layout.activity_all_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAllRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must place the returned root itself.
    return ViewDataBinding.<ActivityAllRecordBinding>inflateInternal(inflater, R.layout.activity_all_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAllRecordBinding bind(@NonNull View view) {
    // Expects a view already inflated from activity_all_record; the cast assumes the binding found
    // for it is this type.
    return (ActivityAllRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_all_record);
  }
}
