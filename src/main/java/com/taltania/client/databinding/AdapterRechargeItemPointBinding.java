/*
 * Binds the adapter_recharge_item_point layout, a FrameLayout root with a LinearLayout and three
 * TextViews, to typed fields. A caller inflates through either inflate overload or passes an
 * existing root to bind. bind resolves ll_root, tv_discount_label, tv_price and tv_value in that
 * order and returns the binding only if all four exist.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class AdapterRechargeItemPointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDiscountLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvValue;

  /**
   * Called only from bind, after the four lookups, so the public fields are non-null.
   */
  private AdapterRechargeItemPointBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull TextView tvDiscountLabel, @NonNull TextView tvPrice,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvDiscountLabel = tvDiscountLabel;
    this.tvPrice = tvPrice;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRechargeItemPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRechargeItemPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_recharge_item_point, parent, false);
    // Adds the root to parent only when asked; with attachToParent true, parent must be non-null,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRechargeItemPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A null result breaks out with id still holding the failed id; a missing tv_discount_label
    // leaves id equal to R.id.tv_discount_label for the message below.
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_discount_label;
      TextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountLabel == null) {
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

      // The cast throws ClassCastException when the root is not a FrameLayout.
      return new AdapterRechargeItemPointBinding((FrameLayout) rootView, llRoot, tvDiscountLabel,
          tvPrice, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
