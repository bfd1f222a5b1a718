/*
 * Declares handles to five child views of the new package recharge layout: a package list, an
 * image, a tip label, a total price label and a recharge label. It also provides static entry
 * points to inflate that layout or attach to it. All three entry points pass the same layout id
 * and the default binding component to ViewDataBinding, and the constructor stores each view once.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPackageRechargeNewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvPackageContainer;

  @NonNull
  public final ImageView imgNewOnceBuy;

  @NonNull
  public final TextView tvTip3;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvRecharge;

  /**
   * The five views arrive in this order and each goes into its own final field.
   */
  protected FragmentPackageRechargeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvPackageContainer,
      ImageView imgNewOnceBuy,
      TextView tvTip3,
      TextView tvTotalPrice,
      TextView tvRecharge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvPackageContainer = rvPackageContainer;
    this.imgNewOnceBuy = imgNewOnceBuy;
    this.tvTip3 = tvTip3;
    this.tvTotalPrice = tvTotalPrice;
    this.tvRecharge = tvRecharge;
  }

  @NonNull
  public static FragmentPackageRechargeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent gets the new view only when attachToRoot is true.
    return ViewDataBinding.<FragmentPackageRechargeNewBinding>inflateInternal(inflater, R.layout.fragment_package_recharge_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPackageRechargeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached anywhere.
    return ViewDataBinding.<FragmentPackageRechargeNewBinding>inflateInternal(inflater, R.layout.fragment_package_recharge_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPackageRechargeNewBinding bind(@NonNull View view) {
    // The view has to be the root of the new package recharge layout.
    return (FragmentPackageRechargeNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_package_recharge_new);
  }
}
