/*
 * Binds a RelativeLayout row of the adapter_available_package layout to five TextView fields:
 * tvDuration, tvMembership, tvTitle, tvTuangou and tvValid. inflate builds the row detached, adds
 * it to parent only on request, and hands it to bind. bind finds each TextView by id beneath the
 * root and fails with a NullPointerException naming the first id it cannot find.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class AdapterAvailablePackageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMembership;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTuangou;

  @NonNull
  public final TextView tvValid;

  private AdapterAvailablePackageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDuration, @NonNull TextView tvMembership, @NonNull TextView tvTitle,
      @NonNull TextView tvTuangou, @NonNull TextView tvValid) {
    this.rootView = rootView;
    this.tvDuration = tvDuration;
    this.tvMembership = tvMembership;
    this.tvTitle = tvTitle;
    this.tvTuangou = tvTuangou;
    this.tvValid = tvValid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAvailablePackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAvailablePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row; with true, inflate would return
    // parent instead.
    View root = inflater.inflate(R.layout.adapter_available_package, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAvailablePackageBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookups stop at the first null, and id is left at the failing id for the message
      // below.
      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_membership;
      TextView tvMembership = ViewBindings.findChildViewById(rootView, id);
      if (tvMembership == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tuangou;
      TextView tvTuangou = ViewBindings.findChildViewById(rootView, id);
      if (tvTuangou == null) {
        break missingId;
      }

      id = R.id.tv_valid;
      TextView tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new AdapterAvailablePackageBinding((RelativeLayout) rootView, tvDuration,
          tvMembership, tvTitle, tvTuangou, tvValid);
    }
    // getResourceName returns the package:type/entry name, such as com.taltania.client:id/tv_valid
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
