package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityRechargeNewBinding extends ViewDataBinding {
  protected ActivityRechargeNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityRechargeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRechargeNewBinding>inflateInternal(inflater, R.layout.activity_recharge_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRechargeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityRechargeNewBinding>inflateInternal(inflater, R.layout.activity_recharge_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRechargeNewBinding bind(@NonNull View view) {
    return (ActivityRechargeNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_recharge_new);
  }
}
