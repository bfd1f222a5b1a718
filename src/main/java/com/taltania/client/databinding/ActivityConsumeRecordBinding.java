package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityConsumeRecordBinding extends ViewDataBinding {
  protected ActivityConsumeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityConsumeRecordBinding>inflateInternal(inflater, R.layout.activity_consume_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityConsumeRecordBinding>inflateInternal(inflater, R.layout.activity_consume_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityConsumeRecordBinding bind(@NonNull View view) {
    return (ActivityConsumeRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_consume_record);
  }
}
