/*
 * Binds the adapter_recharge_item layout, a FrameLayout root holding an ImageView, a LinearLayout
 * and four TextViews, to typed fields. inflate creates the tree and passes the root to bind. bind
 * looks up the six children in field order. It either constructs the binding, whose public fields
 * are then all non-null, or throws a NullPointerException naming the first absent id.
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

public final class AdapterRechargeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProject;

  @NonNull
  public final TextView tvValue;

  /**
   * Private, reached only from bind once all six lookups succeed.
   */
  private AdapterRechargeItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgSelect,
      @NonNull LinearLayout llRoot, @NonNull TextView tvDiscount, @NonNull TextView tvPrice,
      @NonNull TextView tvProject, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.imgSelect = imgSelect;
    this.llRoot = llRoot;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
    this.tvProject = tvProject;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRechargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRechargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the result is this layout's root; a true attachToParent then
    // adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.adapter_recharge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRechargeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checked in order img_select, ll_root, tv_discount, tv_price, tv_project, tv_value; id holds
    // the id of the lookup in progress, so a missing tv_price with the first three present exits
    // with id equal to R.id.tv_price.
    missingId: {
      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_project;
      TextView tvProject = ViewBindings.findChildViewById(rootView, id);
      if (tvProject == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed to bind is not a FrameLayout.
      return new AdapterRechargeItemBinding((FrameLayout) rootView, imgSelect, llRoot, tvDiscount,
          tvPrice, tvProject, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
