/*
 * Typed holder for the fragment_consume_record layout, which exposes no view fields. It offers
 * static factories that inflate the layout, or wrap an already inflated view, through
 * ViewDataBinding with DataBindingUtil's default component; a concrete subclass forwards the root
 * and local field count to the protected constructor.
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

public abstract class FragmentConsumeRecordBinding extends ViewDataBinding {
  protected FragmentConsumeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot true adds the new tree to root; false uses root only for layout parameters.
   */
  @NonNull
  public static FragmentConsumeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentConsumeRecordBinding>inflateInternal(inflater, R.layout.fragment_consume_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConsumeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentConsumeRecordBinding>inflateInternal(inflater, R.layout.fragment_consume_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from fragment_consume_record.
   */
  public static FragmentConsumeRecordBinding bind(@NonNull View view) {
    return (FragmentConsumeRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_consume_record);
  }
}
