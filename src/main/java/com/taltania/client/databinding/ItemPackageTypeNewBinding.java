/*
 * Binds item_package_type_new, a LinearLayout root with a help icon, a RecyclerView of package
 * items, a title TextView and a validity-period TextView. inflate produces the view tree, and bind
 * pulls the four children out by ID. bind fails at once with the name of the first missing ID, so
 * any binding it returns has every field set.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class ItemPackageTypeNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final RecyclerView rvPackageItems;

  @NonNull
  public final TextView tvPackageTitle;

  @NonNull
  public final TextView tvValidityPeriod;

  private ItemPackageTypeNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHelp,
      @NonNull RecyclerView rvPackageItems, @NonNull TextView tvPackageTitle,
      @NonNull TextView tvValidityPeriod) {
    this.rootView = rootView;
    this.ivHelp = ivHelp;
    this.rvPackageItems = rvPackageItems;
    this.tvPackageTitle = tvPackageTitle;
    this.tvValidityPeriod = tvValidityPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageTypeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached and has no layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageTypeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_package_type_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageTypeNewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if iv_help and rv_package_items exist but
    // tv_package_title does not, the break leaves id at R.id.tv_package_title and the message
    // names that resource.
    missingId: {
      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.rv_package_items;
      RecyclerView rvPackageItems = ViewBindings.findChildViewById(rootView, id);
      if (rvPackageItems == null) {
        break missingId;
      }

      id = R.id.tv_package_title;
      TextView tvPackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTitle == null) {
        break missingId;
      }

      id = R.id.tv_validity_period;
      TextView tvValidityPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvValidityPeriod == null) {
        break missingId;
      }

      // The root itself is never searched for. It is only cast, so it must be a LinearLayout.
      return new ItemPackageTypeNewBinding((LinearLayout) rootView, ivHelp, rvPackageItems,
          tvPackageTitle, tvValidityPeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
