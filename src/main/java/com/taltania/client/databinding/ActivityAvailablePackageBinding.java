/*
 * Gives typed access to the back ImageView and to a RecyclerView named contactUsList in the
 * activity_available_package layout. Instances come from either inflate overload or from bind on a
 * view already inflated from that layout, and all three pass DataBindingUtil's default component.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAvailablePackageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView contactUsList;

  /**
   * The subclass passes ivBack and contactUsList in this order after looking them up by id.
   */
  protected ActivityAvailablePackageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      RecyclerView contactUsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.contactUsList = contactUsList;
  }

  @NonNull
  public static ActivityAvailablePackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root supplies layout params, and attachToRoot decides whether the inflated root
    // is also added to it.
    return ViewDataBinding.<ActivityAvailablePackageBinding>inflateInternal(inflater, R.layout.activity_available_package, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAvailablePackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root.
    return ViewDataBinding.<ActivityAvailablePackageBinding>inflateInternal(inflater, R.layout.activity_available_package, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAvailablePackageBinding bind(@NonNull View view) {
    // Expects a view inflated from activity_available_package; the cast assumes the binding found
    // for it is this type.
    return (ActivityAvailablePackageBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_available_package);
  }
}
