package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityRecordNew2Binding extends ViewDataBinding {
  protected ActivityRecordNew2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityRecordNew2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRecordNew2Binding>inflateInternal(inflater, R.layout.activity_record_new2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRecordNew2Binding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityRecordNew2Binding>inflateInternal(inflater, R.layout.activity_record_new2, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRecordNew2Binding bind(@NonNull View view) {
    return (ActivityRecordNew2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_record_new2);
  }
}
