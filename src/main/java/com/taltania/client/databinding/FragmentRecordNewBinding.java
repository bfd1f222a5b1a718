package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentRecordNewBinding extends ViewDataBinding {
  protected FragmentRecordNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentRecordNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRecordNewBinding>inflateInternal(inflater, R.layout.fragment_record_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecordNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRecordNewBinding>inflateInternal(inflater, R.layout.fragment_record_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRecordNewBinding bind(@NonNull View view) {
    return (FragmentRecordNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_record_new);
  }
}
