/*
 * Binds the dialog_qr_code layout, handing callers a LinearLayout root plus eight non-null child
 * views: one clickable text, an ImageView, a LinearLayout and five text fields. inflate builds the
 * view tree and delegates to bind. bind resolves each child once by id and refuses to build an
 * instance unless all of them exist. Callers then read the public fields directly, with no further
 * lookups or null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSaveQr;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llProductIcon;

  @NonNull
  public final TextView tvCardType;

  @NonNull
  public final TextView tvDurationHours;

  @NonNull
  public final TextView tvGroupBuyOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; the only caller is bind, after each of the eight views has been found.
   */
  private DialogQrCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSaveQr,
      @NonNull ImageView ivQrCode, @NonNull LinearLayout llProductIcon,
      @NonNull TextView tvCardType, @NonNull TextView tvDurationHours,
      @NonNull TextView tvGroupBuyOriginalPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSaveQr = btnSaveQr;
    this.ivQrCode = ivQrCode;
    this.llProductIcon = llProductIcon;
    this.tvCardType = tvCardType;
    this.tvDurationHours = tvDurationHours;
    this.tvGroupBuyOriginalPrice = tvGroupBuyOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no parent-derived layout params until the caller places
   * it.
   */
  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params during inflation; attaching happens in the
    // addView below and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Eight lookups run in field order, and a null at any step breaks out with id pointing at it.
    // For example, if the duration text is the first missing view, four lookups succeed, the fifth
    // fails, and the message names <package>:id/tv_duration_hours.
    missingId: {
      id = R.id.btn_save_qr;
      TextView btnSaveQr = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveQr == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.ll_product_icon;
      // Assigned to a LinearLayout, so a view with this id of another type throws
      // ClassCastException here instead of breaking out.
      LinearLayout llProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (llProductIcon == null) {
        break missingId;
      }

      id = R.id.tv_card_type;
      TextView tvCardType = ViewBindings.findChildViewById(rootView, id);
      if (tvCardType == null) {
        break missingId;
      }

      id = R.id.tv_duration_hours;
      TextView tvDurationHours = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationHours == null) {
        break missingId;
      }

      id = R.id.tv_group_buy_original_price;
      TextView tvGroupBuyOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupBuyOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all eight views exist; a root that is not a LinearLayout throws
      // ClassCastException in this cast.
      return new DialogQrCodeBinding((LinearLayout) rootView, btnSaveQr, ivQrCode, llProductIcon,
          tvCardType, tvDurationHours, tvGroupBuyOriginalPrice, tvPrice, tvTitle);
    }
    // getResourceName expands the int id to "package:type/entry" so the thrown message names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
