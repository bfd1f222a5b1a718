/*
 * Exposes four views of the activity_recharge_new layout, a back ImageView, an intro TextView, a
 * MagicIndicator and a ViewPager2, alongside static factories that inflate that layout or bind an
 * existing view of it. A concrete subclass finds the views and passes them to the protected
 * constructor, which only stores them and does not connect the indicator to the pager.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityRechargeNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order must match the order in which the subclass passes its cast slots 1 to 4.
   */
  protected ActivityRechargeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvIntro,
      MagicIndicator magicIndicator,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvIntro = tvIntro;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityRechargeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRechargeNewBinding>inflateInternal(inflater, R.layout.activity_recharge_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRechargeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityRechargeNewBinding>inflateInternal(inflater, R.layout.activity_recharge_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding looked up for view under the activity_recharge_new layout id.
   */
  public static ActivityRechargeNewBinding bind(@NonNull View view) {
    return (ActivityRechargeNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_recharge_new);
  }
}
