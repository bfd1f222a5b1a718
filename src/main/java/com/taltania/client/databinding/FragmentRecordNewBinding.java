/*
 * Exposes the views of fragment_record_new as typed fields. These are two LinearLayout title bars,
 * a search ImageView and a back ImageView, a search EditText, a MagicIndicator and a ViewPager2.
 * Callers get an instance from either inflate method, which inflates the layout with the default
 * binding component, or from bind, which wraps a tree that already exists. The protected
 * constructor stores the seven views in the order a subclass supplies them.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentRecordNewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout normalTitleLayout;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final LinearLayout searchTitleLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Calls ViewDataBinding with the component, root and observable field count, then assigns each
   * of the seven views. The argument order must match the slot order the subclass uses.
   */
  protected FragmentRecordNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout normalTitleLayout,
      ImageView imgSearch,
      LinearLayout searchTitleLayout,
      ImageView ivBack,
      EditText etSearch,
      MagicIndicator magicIndicator,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.normalTitleLayout = normalTitleLayout;
    this.imgSearch = imgSearch;
    this.searchTitleLayout = searchTitleLayout;
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  /**
   * With attachToRoot false the parent still supplies layout parameters during inflation, but the
   * caller adds the root to it.
   */
  @NonNull
  public static FragmentRecordNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRecordNewBinding>inflateInternal(inflater, R.layout.fragment_record_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecordNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRecordNewBinding>inflateInternal(inflater, R.layout.fragment_record_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Adopts an existing root of a fragment_record_new tree instead of inflating, casting the
   * binding found to this type.
   */
  public static FragmentRecordNewBinding bind(@NonNull View view) {
    return (FragmentRecordNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_record_new);
  }
}
