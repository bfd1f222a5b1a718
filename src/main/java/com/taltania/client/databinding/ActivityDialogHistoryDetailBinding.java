package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDialogHistoryDetailBinding extends ViewDataBinding {
  protected ActivityDialogHistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDialogHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDialogHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_dialog_history_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialogHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDialogHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_dialog_history_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDialogHistoryDetailBinding bind(@NonNull View view) {
    return (ActivityDialogHistoryDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_dialog_history_detail);
  }
}
