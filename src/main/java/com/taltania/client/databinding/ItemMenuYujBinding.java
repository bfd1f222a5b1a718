/*
 * Declares the data-binding type for the item_menu_yuj layout, exposing its icon and title views
 * as fields set through the constructor by a concrete subclass such as ItemMenuYujBindingImpl.
 * Every inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.item_menu_yuj, using DataBindingUtil's default component unless one is passed in.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ItemMenuYujBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  protected ItemMenuYujBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemMenuYujBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; the four-argument overload does
    // the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMenuYujBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMenuYujBinding>inflateInternal(inflater, R.layout.item_menu_yuj, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMenuYujBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMenuYujBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent or attachment, so the root has no container layout params.
    return ViewDataBinding.<ItemMenuYujBinding>inflateInternal(inflater, R.layout.item_menu_yuj, null, false, component);
  }

  public static ItemMenuYujBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMenuYujBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated item_menu_yuj root; the generic result is cast to this type.
    return (ItemMenuYujBinding)bind(component, view, R.layout.item_menu_yuj);
  }
}
