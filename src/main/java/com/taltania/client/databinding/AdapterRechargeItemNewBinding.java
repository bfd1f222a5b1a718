/*
 * Binds the adapter_recharge_item_new layout, a FrameLayout root with a LinearLayout, an ImageView
 * and two TextViews, to typed fields. Both inflate overloads create the layout and return bind's
 * result. bind finds the four children by id and throws a NullPointerException naming the first
 * one absent, so a binding it returns holds no null view.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class AdapterRechargeItemNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ImageView sealIcon;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvValue;

  /**
   * Private so that instances exist only after bind has found every child.
   */
  private AdapterRechargeItemNewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull ImageView sealIcon, @NonNull TextView tvPrice,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.sealIcon = sealIcon;
    this.tvPrice = tvPrice;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRechargeItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRechargeItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; the parent, if any, only supplies layout
    // parameters before the optional addView below.
    View root = inflater.inflate(R.layout.adapter_recharge_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRechargeItemNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Order is ll_root, seal_icon, tv_price, tv_value; id is overwritten before each lookup, so if
    // both seal_icon and tv_value are missing only seal_icon is reported.
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.seal_icon;
      ImageView sealIcon = ViewBindings.findChildViewById(rootView, id);
      if (sealIcon == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new AdapterRechargeItemNewBinding((FrameLayout) rootView, llRoot, sealIcon, tvPrice,
          tvValue);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
