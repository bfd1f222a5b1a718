package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityHeadphoneBroadcastingBinding extends ViewDataBinding {
  protected ActivityHeadphoneBroadcastingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityHeadphoneBroadcastingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityHeadphoneBroadcastingBinding>inflateInternal(inflater, R.layout.activity_headphone_broadcasting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHeadphoneBroadcastingBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityHeadphoneBroadcastingBinding>inflateInternal(inflater, R.layout.activity_headphone_broadcasting, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHeadphoneBroadcastingBinding bind(@NonNull View view) {
    return (ActivityHeadphoneBroadcastingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_headphone_broadcasting);
  }
}
