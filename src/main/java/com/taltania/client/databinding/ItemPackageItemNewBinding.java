/*
 * Binds the item_package_item_new layout. Its FrameLayout root contains a LinearLayout container,
 * TextViews for hours, price and a discount label, and an ImageView for the newer discount label.
 * inflate creates the layout and passes it to bind. bind fetches each child by ID in a fixed order
 * and either builds the holder with all five views or throws, naming the first ID it could not
 * find.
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

public final class ItemPackageItemNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutPackageItem;

  @NonNull
  public final TextView tvDiscountLabel;

  /**
   * Despite the tv prefix, this field holds an ImageView, which matches the type used for it in
   * bind, so TextView methods are not available on it.
   */
  @NonNull
  public final ImageView tvDiscountLabelNew;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvPrice;

  private ItemPackageItemNewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutPackageItem, @NonNull TextView tvDiscountLabel,
      @NonNull ImageView tvDiscountLabelNew, @NonNull TextView tvHours, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.layoutPackageItem = layoutPackageItem;
    this.tvDiscountLabel = tvDiscountLabel;
    this.tvDiscountLabelNew = tvDiscountLabelNew;
    this.tvHours = tvHours;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. Attaching happens on the next line, and only
    // when requested.
    View root = inflater.inflate(R.layout.item_package_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageItemNewBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the root's children and their descendants, not the
    // root itself. An ID placed on the FrameLayout root would therefore count as missing.
    missingId: {
      id = R.id.layout_package_item;
      LinearLayout layoutPackageItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutPackageItem == null) {
        break missingId;
      }

      id = R.id.tv_discount_label;
      TextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tv_discount_label_new;
      ImageView tvDiscountLabelNew = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountLabelNew == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ItemPackageItemNewBinding((FrameLayout) rootView, layoutPackageItem,
          tvDiscountLabel, tvDiscountLabelNew, tvHours, tvPrice);
    }
    // Reached only through a break, so id still holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
