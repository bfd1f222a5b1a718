/*
 * Base binding for the fragment_record_share layout, which exposes no child views. Callers get an
 * instance through inflate or bind. The concrete subclass does the rebinding work through
 * ViewDataBinding's scheduling.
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

public abstract class FragmentRecordShareBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the binding watches, and it goes straight
   * to ViewDataBinding.
   */
  protected FragmentRecordShareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentRecordShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates with the default binding component. When attachToRoot is false, root only lends
    // layout params, and the caller must add the returned root view itself.
    return ViewDataBinding.<FragmentRecordShareBinding>inflateInternal(inflater, R.layout.fragment_record_share, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecordShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root view comes back detached and has no parent layout
    // params.
    return ViewDataBinding.<FragmentRecordShareBinding>inflateInternal(inflater, R.layout.fragment_record_share, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRecordShareBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from R.layout.fragment_record_share.
    return (FragmentRecordShareBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_record_share);
  }
}
