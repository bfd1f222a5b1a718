/*
 * Declares the data-binding holder for item_record_type_row, exposing an icon ImageView and a name
 * TextView, and leaves the lookup and rebinding to a subclass. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout ID, and both bind overloads end in the base
 * class's bind. The concrete object returned is therefore chosen by the data-binding runtime from
 * the layout, not by this class.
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

public abstract class ItemRecordTypeRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  /**
   * _localFieldCount is passed on to the base class, which uses it to size its tracking of
   * observed fields.
   */
  protected ItemRecordTypeRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemRecordTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With no explicit component, the process-wide default from DataBindingUtil is used, which is
    // null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecordTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRecordTypeRowBinding>inflateInternal(inflater, R.layout.item_record_type_row, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecordTypeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecordTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRecordTypeRowBinding>inflateInternal(inflater, R.layout.item_record_type_row, null, false, component);
  }

  public static ItemRecordTypeRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecordTypeRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_record_type_row, because the base
    // bind resolves the binding by that layout ID.
    return (ItemRecordTypeRowBinding)bind(component, view, R.layout.item_record_type_row);
  }
}
