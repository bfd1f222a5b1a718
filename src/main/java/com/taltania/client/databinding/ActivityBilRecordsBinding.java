package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityBilRecordsBinding extends ViewDataBinding {
  protected ActivityBilRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityBilRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityBilRecordsBinding>inflateInternal(inflater, R.layout.activity_bil_records, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBilRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityBilRecordsBinding>inflateInternal(inflater, R.layout.activity_bil_records, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBilRecordsBinding bind(@NonNull View view) {
    return (ActivityBilRecordsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bil_records);
  }
}
