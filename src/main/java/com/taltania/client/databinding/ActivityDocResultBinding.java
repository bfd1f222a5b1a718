package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDocResultBinding extends ViewDataBinding {
  protected ActivityDocResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDocResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDocResultBinding>inflateInternal(inflater, R.layout.activity_doc_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDocResultBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDocResultBinding>inflateInternal(inflater, R.layout.activity_doc_result, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDocResultBinding bind(@NonNull View view) {
    return (ActivityDocResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_doc_result);
  }
}
