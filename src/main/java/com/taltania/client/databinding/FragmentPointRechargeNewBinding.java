package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPointRechargeNewBinding extends ViewDataBinding {
  protected FragmentPointRechargeNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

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
