package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAccountBindBinding extends ViewDataBinding {
  protected ActivityAccountBindBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAccountBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityAccountBindBinding>inflateInternal(inflater, R.layout.activity_account_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAccountBindBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityAccountBindBinding>inflateInternal(inflater, R.layout.activity_account_bind, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAccountBindBinding bind(@NonNull View view) {
    return (ActivityAccountBindBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_account_bind);
  }
}
