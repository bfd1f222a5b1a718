/*
 * Binds R.layout.activity_setting_new, a layout with no id-mapped views, so the class exposes no
 * fields. Only static factories are offered: they inflate the layout or wrap a root that is
 * already inflated, both through ViewDataBinding with DataBindingUtil's default component.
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

public abstract class ActivitySettingNewBinding extends ViewDataBinding {
  /**
   * There are no view parameters; only the root and local field count reach ViewDataBinding.
   */
  protected ActivitySettingNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySettingNewBinding>inflateInternal(inflater, R.layout.activity_setting_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivitySettingNewBinding>inflateInternal(inflater, R.layout.activity_setting_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySettingNewBinding bind(@NonNull View view) {
    // The result is cast to this type, so the view must be the root of this layout.
    return (ActivitySettingNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_setting_new);
  }
}
