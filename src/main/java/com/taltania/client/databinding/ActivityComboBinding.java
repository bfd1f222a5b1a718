/*
 * Wraps the activity_combo layout with a single typed reference, the back ImageView. It provides
 * the usual inflate and bind factories, each passing the layout resource and the default binding
 * component to ViewDataBinding.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityComboBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  /**
   * Only one view is passed in. _localFieldCount is forwarded to ViewDataBinding unchanged.
   */
  protected ActivityComboBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
  }

  @NonNull
  public static ActivityComboBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityComboBinding>inflateInternal(inflater, R.layout.activity_combo, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityComboBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityComboBinding>inflateInternal(inflater, R.layout.activity_combo, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view already inflated from activity_combo. The returned binding shares that view tree
   * instead of creating a new one.
   */
  public static ActivityComboBinding bind(@NonNull View view) {
    return (ActivityComboBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_combo);
  }
}
