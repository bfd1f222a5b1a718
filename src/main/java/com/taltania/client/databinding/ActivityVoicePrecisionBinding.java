package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityVoicePrecisionBinding extends ViewDataBinding {
  protected ActivityVoicePrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityVoicePrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityVoicePrecisionBinding>inflateInternal(inflater, R.layout.activity_voice_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVoicePrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityVoicePrecisionBinding>inflateInternal(inflater, R.layout.activity_voice_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVoicePrecisionBinding bind(@NonNull View view) {
    return (ActivityVoicePrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_voice_precision);
  }
}
