package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAllRecordBinding extends ViewDataBinding {
  protected ActivityAllRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAllRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityAllRecordBinding>inflateInternal(inflater, R.layout.activity_all_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAllRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityAllRecordBinding>inflateInternal(inflater, R.layout.activity_all_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAllRecordBinding bind(@NonNull View view) {
    return (ActivityAllRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_all_record);
  }
}
