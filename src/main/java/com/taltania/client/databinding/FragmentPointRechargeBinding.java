package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPointRechargeBinding extends ViewDataBinding {
  protected FragmentPointRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPointRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentPointRechargeBinding>inflateInternal(inflater, R.layout.fragment_point_recharge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPointRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentPointRechargeBinding>inflateInternal(inflater, R.layout.fragment_point_recharge, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPointRechargeBinding bind(@NonNull View view) {
    return (FragmentPointRechargeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_point_recharge);
  }
}
