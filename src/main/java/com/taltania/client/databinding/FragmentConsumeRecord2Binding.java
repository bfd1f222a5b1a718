/*
 * Typed holder for the fragment_consume_record2 layout, exposing a tip View, a
 * TwinklingRefreshLayout and a RecyclerView. Its static factories inflate the layout, or wrap an
 * inflated view, through ViewDataBinding and DataBindingUtil's default component. A concrete
 * subclass finds the three views and passes them to the protected constructor, which stores them
 * in final fields.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentConsumeRecord2Binding extends ViewDataBinding {
  /**
   * Typed as plain View, so code that needs a subclass method must cast it.
   */
  @NonNull
  public final View viewTip;

  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView contactUsList;

  /**
   * The views arrive in the subclass's slot order 1 to 3, matching this parameter order.
   */
  protected FragmentConsumeRecord2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View viewTip,
      TwinklingRefreshLayout refreshLayout,
      RecyclerView contactUsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewTip = viewTip;
    this.refreshLayout = refreshLayout;
    this.contactUsList = contactUsList;
  }

  /**
   * With attachToRoot false, root only lends layout parameters and the caller adds the view
   * itself.
   */
  @NonNull
  public static FragmentConsumeRecord2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentConsumeRecord2Binding>inflateInternal(inflater, R.layout.fragment_consume_record2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentConsumeRecord2Binding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentConsumeRecord2Binding>inflateInternal(inflater, R.layout.fragment_consume_record2, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from fragment_consume_record2; the result is cast to this type.
   */
  public static FragmentConsumeRecord2Binding bind(@NonNull View view) {
    return (FragmentConsumeRecord2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_consume_record2);
  }
}
