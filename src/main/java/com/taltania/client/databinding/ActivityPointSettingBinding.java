/*
 * Exposes typed references to the back ImageView and the rv_point RecyclerView of the
 * activity_point_setting layout, with static factories that inflate that layout or bind an
 * existing view of it. The concrete subclass supplies both views to the protected constructor.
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

public abstract class ActivityPointSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView rvPoint;

  protected ActivityPointSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      RecyclerView rvPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.rvPoint = rvPoint;
  }

  @NonNull
  public static ActivityPointSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityPointSettingBinding>inflateInternal(inflater, R.layout.activity_point_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityPointSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityPointSettingBinding>inflateInternal(inflater, R.layout.activity_point_setting, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the default binding component and casts the result to this type for the
   * activity_point_setting layout id.
   */
  public static ActivityPointSettingBinding bind(@NonNull View view) {
    return (ActivityPointSettingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_point_setting);
  }
}
