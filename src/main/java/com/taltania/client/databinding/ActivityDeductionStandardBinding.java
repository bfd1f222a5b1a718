/*
 * Declares typed references to the back ImageView and the RecyclerView of the
 * activity_deduction_standard layout, with static factories that produce them. inflate builds the
 * layout from an inflater, optionally under a parent and attached to it. bind wraps a tree already
 * inflated from the same layout, and both use the default binding component. The protected
 * constructor only stores the views its subclass looked up.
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

public abstract class ActivityDeductionStandardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView contactUsList;

  protected ActivityDeductionStandardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      RecyclerView contactUsList) {
    // The local field count is passed through to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.contactUsList = contactUsList;
  }

  @NonNull
  public static ActivityDeductionStandardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDeductionStandardBinding>inflateInternal(inflater, R.layout.activity_deduction_standard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDeductionStandardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned unattached.
    return ViewDataBinding.<ActivityDeductionStandardBinding>inflateInternal(inflater, R.layout.activity_deduction_standard, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDeductionStandardBinding bind(@NonNull View view) {
    return (ActivityDeductionStandardBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_deduction_standard);
  }
}
