package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityTxtPrecsionBinding extends ViewDataBinding {
  protected ActivityTxtPrecsionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityTxtPrecsionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityTxtPrecsionBinding>inflateInternal(inflater, R.layout.activity_txt_precsion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTxtPrecsionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityTxtPrecsionBinding>inflateInternal(inflater, R.layout.activity_txt_precsion, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityTxtPrecsionBinding bind(@NonNull View view) {
    return (ActivityTxtPrecsionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_txt_precsion);
  }
}
