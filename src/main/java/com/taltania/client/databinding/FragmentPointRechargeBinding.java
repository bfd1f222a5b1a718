/*
 * Gives typed access to the views of the fragment_point_recharge layout: a RecyclerView and three
 * TextViews. The inflate methods inflate the layout with the default binding component and can
 * attach it to a parent, while bind wraps a tree that is already inflated. The protected
 * constructor only records the views that a subclass has already located.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPointRechargeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvPoint;

  @NonNull
  public final TextView tvTip3;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvRecharge;

  /**
   * Forwards the component, root view and observable field count to ViewDataBinding, then stores
   * the four views, which arrive already cast.
   */
  protected FragmentPointRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvPoint,
      TextView tvTip3,
      TextView tvTotalPrice,
      TextView tvRecharge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvPoint = rvPoint;
    this.tvTip3 = tvTip3;
    this.tvTotalPrice = tvTotalPrice;
    this.tvRecharge = tvRecharge;
  }

  @NonNull
  public static FragmentPointRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentPointRechargeBinding>inflateInternal(inflater, R.layout.fragment_point_recharge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Behaves like the three-argument form with no parent and attachToRoot false. The caller must
   * add the returned root to a container itself.
   */
  @NonNull
  public static FragmentPointRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentPointRechargeBinding>inflateInternal(inflater, R.layout.fragment_point_recharge, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPointRechargeBinding bind(@NonNull View view) {
    return (FragmentPointRechargeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_point_recharge);
  }
}
