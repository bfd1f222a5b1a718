/*
 * Binds the adapter_recharge_record layout, a RelativeLayout root with four TextViews and one
 * plain View, to typed fields. inflate creates the layout and passes the root to bind. bind looks
 * up the five children by id and either builds the binding or throws a NullPointerException naming
 * the first id it did not find.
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

public final class AdapterRechargeRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvMembership;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  /**
   * Typed as a plain View, so bind accepts any view class under the view_line id.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private AdapterRechargeRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvMembership, @NonNull TextView tvPoint, @NonNull TextView tvTime,
      @NonNull TextView tvType, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvMembership = tvMembership;
    this.tvPoint = tvPoint;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRechargeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRechargeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the return is the inflated root; the parent, when given,
    // only shapes its layout parameters.
    View root = inflater.inflate(R.layout.adapter_recharge_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRechargeRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups follow tv_membership, tv_point, tv_time, tv_type, view_line; id is set before each,
    // so if tv_type is the first one missing, the block exits with id equal to R.id.tv_type.
    missingId: {
      id = R.id.tv_membership;
      TextView tvMembership = ViewBindings.findChildViewById(rootView, id);
      if (tvMembership == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a RelativeLayout.
      return new AdapterRechargeRecordBinding((RelativeLayout) rootView, tvMembership, tvPoint,
          tvTime, tvType, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
