/*
 * Exposes the two views of fragment_recharge_record2: a TwinklingRefreshLayout and a RecyclerView
 * placed as typed fields. The inflate methods create the view tree with the default binding
 * component, and bind adopts a tree that already exists. The protected constructor stores whatever
 * views a subclass has located.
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

public abstract class FragmentRechargeRecord2Binding extends ViewDataBinding {
  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView contactUsList;

  /**
   * Passes the component, root and observable field count to ViewDataBinding, then keeps both
   * views as given.
   */
  protected FragmentRechargeRecord2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TwinklingRefreshLayout refreshLayout,
      RecyclerView contactUsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.contactUsList = contactUsList;
  }

  @NonNull
  public static FragmentRechargeRecord2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRechargeRecord2Binding>inflateInternal(inflater, R.layout.fragment_recharge_record2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent and without attaching, so the returned root has no layout parameters
   * from a container until the caller adds it.
   */
  @NonNull
  public static FragmentRechargeRecord2Binding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRechargeRecord2Binding>inflateInternal(inflater, R.layout.fragment_recharge_record2, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Creates no new views; the given view must be the root of a fragment_recharge_record2 tree.
   */
  public static FragmentRechargeRecord2Binding bind(@NonNull View view) {
    return (FragmentRechargeRecord2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_recharge_record2);
  }
}
