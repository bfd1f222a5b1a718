package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAiSummaryBinding extends ViewDataBinding {
  protected ActivityAiSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAiSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityAiSummaryBinding>inflateInternal(inflater, R.layout.activity_ai_summary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAiSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityAiSummaryBinding>inflateInternal(inflater, R.layout.activity_ai_summary, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAiSummaryBinding bind(@NonNull View view) {
    return (ActivityAiSummaryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ai_summary);
  }
}
