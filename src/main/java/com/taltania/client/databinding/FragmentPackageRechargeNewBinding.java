package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPackageRechargeNewBinding extends ViewDataBinding {
  protected FragmentPackageRechargeNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPackageRechargeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentPackageRechargeNewBinding>inflateInternal(inflater, R.layout.fragment_package_recharge_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPackageRechargeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentPackageRechargeNewBinding>inflateInternal(inflater, R.layout.fragment_package_recharge_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPackageRechargeNewBinding bind(@NonNull View view) {
    return (FragmentPackageRechargeNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_package_recharge_new);
  }
}
