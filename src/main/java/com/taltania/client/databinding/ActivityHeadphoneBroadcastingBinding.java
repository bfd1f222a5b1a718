package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityHeadphoneBroadcastingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  protected ActivityHeadphoneBroadcastingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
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
