/*
 * Exposes the views of fragment_point_recharge_new as typed fields: a RecyclerView and four
 * TextViews, including one for bound points. An instance comes from either inflate method, which
 * inflates the layout with the default binding component, or from bind, which wraps an existing
 * tree. The protected constructor stores the views a subclass has found; it does not look anything
 * up itself.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPointRechargeNewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvPoint;

  @NonNull
  public final TextView tvBoundPoints;

  @NonNull
  public final TextView tvTip3;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvRecharge;

  /**
   * Calls the ViewDataBinding constructor before storing the five views, so the base state is set
   * up before any field is assigned.
   */
  protected FragmentPointRechargeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvPoint,
      TextView tvBoundPoints,
      TextView tvTip3,
      TextView tvTotalPrice,
      TextView tvRecharge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvPoint = rvPoint;
    this.tvBoundPoints = tvBoundPoints;
    this.tvTip3 = tvTip3;
    this.tvTotalPrice = tvTotalPrice;
    this.tvRecharge = tvRecharge;
  }

  /**
   * Whether the new root joins the given parent depends on attachToRoot. Passing false with a
   * non-null parent still lets the parent supply layout parameters during inflation.
   */
  @NonNull
  public static FragmentPointRechargeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentPointRechargeNewBinding>inflateInternal(inflater, R.layout.fragment_point_recharge_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPointRechargeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentPointRechargeNewBinding>inflateInternal(inflater, R.layout.fragment_point_recharge_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPointRechargeNewBinding bind(@NonNull View view) {
    return (FragmentPointRechargeNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_point_recharge_new);
  }
}
