/*
 * Binds the dialog_pay_way layout and gives callers non-null references to its LinearLayout root
 * and ten child views: one Button, three ImageViews, four TextViews and two LinearLayout rows.
 * inflate builds the view tree and delegates to bind, and bind can also wrap a view inflated
 * elsewhere. All lookups happen once, at bind time. Later reads of the public fields cost nothing
 * and never see null.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogPayWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView ivAlipayState;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivWepayState;

  @NonNull
  public final TextView tvDialogDescription;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final LinearLayout viewAli;

  @NonNull
  public final LinearLayout viewWechat;

  /**
   * Private so every instance comes from bind, which checks each argument before calling this.
   */
  private DialogPayWayBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull ImageView ivAlipayState, @NonNull ImageView ivClose,
      @NonNull ImageView ivWepayState, @NonNull TextView tvDialogDescription,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvPay, @NonNull TextView tvPrice,
      @NonNull LinearLayout viewAli, @NonNull LinearLayout viewWechat) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ivAlipayState = ivAlipayState;
    this.ivClose = ivClose;
    this.ivWepayState = ivWepayState;
    this.tvDialogDescription = tvDialogDescription;
    this.tvDialogTitle = tvDialogTitle;
    this.tvPay = tvPay;
    this.tvPrice = tvPrice;
    this.viewAli = viewAli;
    this.viewWechat = viewWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params until the caller
   * adds it somewhere.
   */
  @NonNull
  public static DialogPayWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater compute layout params for the root from
    // parent without adding it; the addView below attaches with them only when asked. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pay_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayWayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ten lookups run in field order; any null breaks out at once with id set to that view's id.
    // So only the first missing id is reported, even if several views are absent.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_alipay_state;
      ImageView ivAlipayState = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayState == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_wepay_state;
      ImageView ivWepayState = ViewBindings.findChildViewById(rootView, id);
      if (ivWepayState == null) {
        break missingId;
      }

      id = R.id.tv_dialog_description;
      TextView tvDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDescription == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.view_ali;
      // The result is assigned to a LinearLayout, so a view with this id of another type throws
      // ClassCastException here rather than returning null.
      LinearLayout viewAli = ViewBindings.findChildViewById(rootView, id);
      if (viewAli == null) {
        break missingId;
      }

      id = R.id.view_wechat;
      LinearLayout viewWechat = ViewBindings.findChildViewById(rootView, id);
      if (viewWechat == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the root itself must be a LinearLayout or this
      // cast throws ClassCastException.
      return new DialogPayWayBinding((LinearLayout) rootView, btnCancel, ivAlipayState, ivClose,
          ivWepayState, tvDialogDescription, tvDialogTitle, tvPay, tvPrice, viewAli, viewWechat);
    }
    // getResourceName turns the int id into "package:type/entry" form, so a missing price text
    // yields "<package>:id/tv_price". Reusing the label's name for this local is legal because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
