package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityCloudRecordsBinding extends ViewDataBinding {
  protected ActivityCloudRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityCloudRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityCloudRecordsBinding>inflateInternal(inflater, R.layout.activity_cloud_records, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityCloudRecordsBinding>inflateInternal(inflater, R.layout.activity_cloud_records, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCloudRecordsBinding bind(@NonNull View view) {
    return (ActivityCloudRecordsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_cloud_records);
  }
}
