package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityCameraPrecisionBinding extends ViewDataBinding {
  protected ActivityCameraPrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityCameraPrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityCameraPrecisionBinding>inflateInternal(inflater, R.layout.activity_camera_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCameraPrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityCameraPrecisionBinding>inflateInternal(inflater, R.layout.activity_camera_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCameraPrecisionBinding bind(@NonNull View view) {
    return (ActivityCameraPrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_camera_precision);
  }
}
