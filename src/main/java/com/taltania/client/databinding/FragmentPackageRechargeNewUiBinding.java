package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPackageRechargeNewUiBinding extends ViewDataBinding {
  protected FragmentPackageRechargeNewUiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPackageRechargeNewUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentPackageRechargeNewUiBinding>inflateInternal(inflater, R.layout.fragment_package_recharge_new_ui, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPackageRechargeNewUiBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentPackageRechargeNewUiBinding>inflateInternal(inflater, R.layout.fragment_package_recharge_new_ui, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPackageRechargeNewUiBinding bind(@NonNull View view) {
    return (FragmentPackageRechargeNewUiBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_package_recharge_new_ui);
  }
}
