/*
 * Wraps the fragment_recharge_record layout, which has no id-mapped views, so the class only adds
 * factory methods. Instances come from inflating with the default binding component or from
 * binding an existing root view.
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

public abstract class FragmentRechargeRecordBinding extends ViewDataBinding {
  /**
   * Only the component, root and observable field count are passed on, since the layout has no
   * views to store.
   */
  protected FragmentRechargeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentRechargeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRechargeRecordBinding>inflateInternal(inflater, R.layout.fragment_recharge_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRechargeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRechargeRecordBinding>inflateInternal(inflater, R.layout.fragment_recharge_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a fragment_recharge_record tree; the cast assumes the binding
   * found for it is this type.
   */
  public static FragmentRechargeRecordBinding bind(@NonNull View view) {
    return (FragmentRechargeRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_recharge_record);
  }
}
