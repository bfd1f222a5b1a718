/*
 * Binding type for the activity_recharge layout that names no child views, leaving only the root
 * held by ViewDataBinding, plus static factories that inflate the layout or bind an existing view
 * of it.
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

public abstract class ActivityRechargeBinding extends ViewDataBinding {
  /**
   * Takes no view parameters because the layout maps no ids; the concrete subclass still passes
   * its root and field count up.
   */
  protected ActivityRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRechargeBinding>inflateInternal(inflater, R.layout.activity_recharge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached: null parent and attachToRoot false.
   */
  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityRechargeBinding>inflateInternal(inflater, R.layout.activity_recharge, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRechargeBinding bind(@NonNull View view) {
    return (ActivityRechargeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_recharge);
  }
}
