/*
 * Holds the views of item_package_type: a LinearLayout root with a help icon, a RecyclerView for
 * the package entries, and main and sub title TextViews. bind looks up the four children in
 * declaration order and stops at the first absent one, throwing with its resource name. Otherwise
 * it wraps them, together with the root cast to LinearLayout, in a new instance. Both inflate
 * overloads build the layout first and end in bind.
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

public final class ItemPackageTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHelp;

  /**
   * The RecyclerView is stored exactly as found. Nothing here sets an adapter or a layout manager,
   * so the caller has to supply both before any items appear.
   */
  @NonNull
  public final RecyclerView rvPackageItems;

  @NonNull
  public final TextView tvPackageTitleMain;

  @NonNull
  public final TextView tvPackageTitleSub;

  private ItemPackageTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHelp,
      @NonNull RecyclerView rvPackageItems, @NonNull TextView tvPackageTitleMain,
      @NonNull TextView tvPackageTitleSub) {
    this.rootView = rootView;
    this.ivHelp = ivHelp;
    this.rvPackageItems = rvPackageItems;
    this.tvPackageTitleMain = tvPackageTitleMain;
    this.tvPackageTitleSub = tvPackageTitleSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false gives the root layout params suited to
    // that parent. The decision to attach is left to attachToParent.
    View root = inflater.inflate(R.layout.item_package_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageTypeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path instead of
    // repeating the throw four times.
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

      id = R.id.tv_package_title_main;
      TextView tvPackageTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTitleMain == null) {
        break missingId;
      }

      id = R.id.tv_package_title_sub;
      TextView tvPackageTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageTitleSub == null) {
        break missingId;
      }

      // A root that is not a LinearLayout causes a ClassCastException here.
      return new ItemPackageTypeBinding((LinearLayout) rootView, ivHelp, rvPackageItems,
          tvPackageTitleMain, tvPackageTitleSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
