/*
 * Typed holder for the fragment_bil_records layout, which exposes no view fields. It only offers
 * static factories that inflate the layout, or bind an existing view, through ViewDataBinding with
 * DataBindingUtil's default component, while a concrete subclass passes the root and field count
 * to the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentBilRecordsBinding extends ViewDataBinding {
  protected FragmentBilRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot decides whether root becomes the parent or only supplies layout parameters.
   */
  @NonNull
  public static FragmentBilRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentBilRecordsBinding>inflateInternal(inflater, R.layout.fragment_bil_records, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBilRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentBilRecordsBinding>inflateInternal(inflater, R.layout.fragment_bil_records, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from fragment_bil_records.
   */
  public static FragmentBilRecordsBinding bind(@NonNull View view) {
    return (FragmentBilRecordsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_bil_records);
  }
}
