package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentSimultaneousRecordBinding extends ViewDataBinding {
  protected FragmentSimultaneousRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSimultaneousRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentSimultaneousRecordBinding>inflateInternal(inflater, R.layout.fragment_simultaneous_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSimultaneousRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentSimultaneousRecordBinding>inflateInternal(inflater, R.layout.fragment_simultaneous_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSimultaneousRecordBinding bind(@NonNull View view) {
    return (FragmentSimultaneousRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_simultaneous_record);
  }
}
