/*
 * Exposes the back ImageView, a MagicIndicator and a ViewPager2 of the activity_record_new2
 * layout, with static factories that inflate that layout or bind an existing view of it. The
 * protected constructor only stores the three views a concrete subclass passes in and does not
 * link the indicator to the pager.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityRecordNew2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Argument order matches slots 1, 2 and 3 of the subclass's binding array.
   */
  protected ActivityRecordNew2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      MagicIndicator magicIndicator,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityRecordNew2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityRecordNew2Binding>inflateInternal(inflater, R.layout.activity_record_new2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Detached inflation: null parent and attachToRoot false, so the caller attaches the returned
   * root.
   */
  @NonNull
  public static ActivityRecordNew2Binding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityRecordNew2Binding>inflateInternal(inflater, R.layout.activity_record_new2, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRecordNew2Binding bind(@NonNull View view) {
    return (ActivityRecordNew2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_record_new2);
  }
}
