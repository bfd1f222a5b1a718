/*
 * Gives the package recharge layout a binding type with no view handles, only the static inflate
 * and bind entry points. Each passes that layout's id and the default binding component to
 * ViewDataBinding.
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

public abstract class FragmentPackageRechargeBinding extends ViewDataBinding {
  /**
   * Only the base state is set up, since this layout exposes no child view fields.
   */
  protected FragmentPackageRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPackageRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses root as the parent, attaching the view to it only when attachToRoot is true.
    return ViewDataBinding.<FragmentPackageRechargeBinding>inflateInternal(inflater, R.layout.fragment_package_recharge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPackageRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the view.
    return ViewDataBinding.<FragmentPackageRechargeBinding>inflateInternal(inflater, R.layout.fragment_package_recharge, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPackageRechargeBinding bind(@NonNull View view) {
    // The view must be the root of the package recharge layout.
    return (FragmentPackageRechargeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_package_recharge);
  }
}
