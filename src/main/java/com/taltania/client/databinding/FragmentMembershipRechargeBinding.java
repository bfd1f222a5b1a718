/*
 * Declares handles to ten child views of the membership recharge layout and the static entry
 * points that inflate that layout or attach to an already inflated one. Each factory passes the
 * same layout id and the default binding component to ViewDataBinding, which returns a binding of
 * this type. The protected constructor fills the final fields once, in parameter order.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentMembershipRechargeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final LinearLayout llQuanyiFirst;

  @NonNull
  public final RecyclerView rvMembership;

  @NonNull
  public final TextView tvPackageTitle;

  @NonNull
  public final TextView tvRecharge;

  @NonNull
  public final TextView tvRechargeNotice;

  @NonNull
  public final TextView tvServiceAgreement;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final RelativeLayout viewTip;

  /**
   * Callers must pass the views in this parameter order; each is stored once in a final field, so
   * the references stay fixed for the binding's life.
   */
  protected FragmentMembershipRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout,
      View dividerLine,
      LinearLayout llQuanyiFirst,
      RecyclerView rvMembership,
      TextView tvPackageTitle,
      TextView tvRecharge,
      TextView tvRechargeNotice,
      TextView tvServiceAgreement,
      TextView tvTotalPrice,
      RelativeLayout viewTip) {
    // The base class receives the component, the root and the count of observable fields before
    // the view handles are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.dividerLine = dividerLine;
    this.llQuanyiFirst = llQuanyiFirst;
    this.rvMembership = rvMembership;
    this.tvPackageTitle = tvPackageTitle;
    this.tvRecharge = tvRecharge;
    this.tvRechargeNotice = tvRechargeNotice;
    this.tvServiceAgreement = tvServiceAgreement;
    this.tvTotalPrice = tvTotalPrice;
    this.viewTip = viewTip;
  }

  @NonNull
  public static FragmentMembershipRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the layout using the given parent; when attachToRoot is true the new view is also
    // added to that parent.
    return ViewDataBinding.<FragmentMembershipRechargeBinding>inflateInternal(inflater, R.layout.fragment_membership_recharge, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMembershipRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentMembershipRechargeBinding>inflateInternal(inflater, R.layout.fragment_membership_recharge, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMembershipRechargeBinding bind(@NonNull View view) {
    // The view must be the root of the membership recharge layout for this lookup to yield a
    // binding of this type.
    return (FragmentMembershipRechargeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_membership_recharge);
  }
}
