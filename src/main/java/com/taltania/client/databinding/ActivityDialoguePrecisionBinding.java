package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDialoguePrecisionBinding extends ViewDataBinding {
  protected ActivityDialoguePrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDialoguePrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDialoguePrecisionBinding>inflateInternal(inflater, R.layout.activity_dialogue_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialoguePrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDialoguePrecisionBinding>inflateInternal(inflater, R.layout.activity_dialogue_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDialoguePrecisionBinding bind(@NonNull View view) {
    return (ActivityDialoguePrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_dialogue_precision);
  }
}
