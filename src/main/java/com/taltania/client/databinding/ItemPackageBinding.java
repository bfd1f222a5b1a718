/*
 * Holds direct references to the views of the item_package layout: a FrameLayout root, two
 * RelativeLayouts, a selection ImageView and five TextViews. Callers get an instance from inflate,
 * which builds the layout and then hands it to bind, or from bind on a view tree they already
 * have. bind finds every required child by ID before it constructs anything, so a returned
 * instance never holds a null view. The private constructor only stores what bind found.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class ItemPackageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout cardPackage;

  @NonNull
  public final RelativeLayout flDiscountTag;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDurationUnit;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvUnitPrice;

  private ItemPackageBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout cardPackage,
      @NonNull RelativeLayout flDiscountTag, @NonNull ImageView ivSelected,
      @NonNull TextView tvDiscount, @NonNull TextView tvDurationUnit,
      @NonNull TextView tvDurationValue, @NonNull TextView tvPrice, @NonNull TextView tvUnitPrice) {
    this.rootView = rootView;
    this.cardPackage = cardPackage;
    this.flDiscountTag = flDiscountTag;
    this.ivSelected = ivSelected;
    this.tvDiscount = tvDiscount;
    this.tvDurationUnit = tvDurationUnit;
    this.tvDurationValue = tvDurationValue;
    this.tvPrice = tvPrice;
    this.tvUnitPrice = tvUnitPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build layout params for that container
    // type. Attaching is left to the addView below, so the root is added at most once, and only
    // when attachToParent asks for it.
    View root = inflater.inflate(R.layout.item_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a search fails and breaks out of this
    // labeled block, id therefore names exactly the first missing view, and the later views are
    // never searched. The order is the order listed, starting with card_package.
    missingId: {
      id = R.id.card_package;
      RelativeLayout cardPackage = ViewBindings.findChildViewById(rootView, id);
      if (cardPackage == null) {
        break missingId;
      }

      id = R.id.fl_discount_tag;
      RelativeLayout flDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (flDiscountTag == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_duration_unit;
      TextView tvDurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationUnit == null) {
        break missingId;
      }

      id = R.id.tv_duration_value;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_unit_price;
      TextView tvUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitPrice == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a tree whose root is another type fails with
      // ClassCastException even when every child was found.
      return new ItemPackageBinding((FrameLayout) rootView, cardPackage, flDiscountTag, ivSelected,
          tvDiscount, tvDurationUnit, tvDurationValue, tvPrice, tvUnitPrice);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message. For
    // example, if tv_price is missing, the text ends with id/tv_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
