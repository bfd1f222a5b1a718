/*
 * Binding type for the activity_record_detail layout that names no child views and offers only
 * static factories to inflate that layout or bind an existing view of it; the root is reached
 * through ViewDataBinding.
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

public abstract class ActivityRecordDetailBinding extends ViewDataBinding {
  protected ActivityRecordDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Forwards parent and attachToRoot unchanged and uses the default binding component.
   */
  @NonNull
  public static ActivityRecordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRecordDetailBinding>inflateInternal(inflater, R.layout.activity_record_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityRecordDetailBinding>inflateInternal(inflater, R.layout.activity_record_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding for a view already inflated from activity_record_detail and casts it to
   * this type.
   */
  public static ActivityRecordDetailBinding bind(@NonNull View view) {
    return (ActivityRecordDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_record_detail);
  }
}
