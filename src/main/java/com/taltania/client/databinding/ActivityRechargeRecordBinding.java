/*
 * Exposes the back ImageView, a TwinklingRefreshLayout and the RecyclerView named contactUsList
 * from the activity_recharge_record layout, and provides static factories that inflate that layout
 * or bind a view already inflated from it. The protected constructor stores the views a concrete
 * subclass found, and the RecyclerView field takes its name from the contact_us_list id.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityRechargeRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView contactUsList;

  /**
   * Views arrive in the same order as slots 1, 2 and 3 of the subclass's binding array.
   */
  protected ActivityRechargeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TwinklingRefreshLayout refreshLayout,
      RecyclerView contactUsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.contactUsList = contactUsList;
  }

  @NonNull
  public static ActivityRechargeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRechargeRecordBinding>inflateInternal(inflater, R.layout.activity_recharge_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns a detached binding: no parent, attachToRoot false.
   */
  @NonNull
  public static ActivityRechargeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityRechargeRecordBinding>inflateInternal(inflater, R.layout.activity_recharge_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the default binding component and the activity_recharge_record layout id.
   */
  public static ActivityRechargeRecordBinding bind(@NonNull View view) {
    return (ActivityRechargeRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_recharge_record);
  }
}
