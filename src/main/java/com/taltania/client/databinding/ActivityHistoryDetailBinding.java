package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityHistoryDetailBinding extends ViewDataBinding {
  protected ActivityHistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_history_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_history_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHistoryDetailBinding bind(@NonNull View view) {
    return (ActivityHistoryDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_history_detail);
  }
}
