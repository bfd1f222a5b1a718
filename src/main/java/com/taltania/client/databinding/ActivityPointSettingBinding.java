package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityPointSettingBinding extends ViewDataBinding {
  protected ActivityPointSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityPointSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityPointSettingBinding>inflateInternal(inflater, R.layout.activity_point_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPointSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityPointSettingBinding>inflateInternal(inflater, R.layout.activity_point_setting, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPointSettingBinding bind(@NonNull View view) {
    return (ActivityPointSettingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_point_setting);
  }
}
