/*
 * Wraps the dialog_newbie_gift layout so callers get typed references to its FrameLayout root and
 * four child views instead of looking them up by hand. Both inflate overloads end in bind, which
 * resolves each child once by id and throws if any is absent, so a built instance holds only
 * non-null views. A view inflated elsewhere can be passed straight to bind.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogNewbieGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClaim;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvShowNewbieGiftTips;

  /**
   * Private so instances come only from bind, after every view has been checked.
   */
  private DialogNewbieGiftBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClaim,
      @NonNull ImageView ivClose, @NonNull TextView tvBalance,
      @NonNull TextView tvShowNewbieGiftTips) {
    this.rootView = rootView;
    this.btnClaim = btnClaim;
    this.ivClose = ivClose;
    this.tvBalance = tvBalance;
    this.tvShowNewbieGiftTips = tvShowNewbieGiftTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewbieGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewbieGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while passing false lets it build layout params for the root
    // from parent without adding it; the addView below then attaches with those params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_newbie_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewbieGiftBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and the first null breaks out with id still holding its id. For
    // example, if only the tips text is absent, three lookups succeed and the message reads
    // "Missing required view with ID: <package>:id/tv_show_newbie_gift_tips".
    missingId: {
      id = R.id.btn_claim;
      TextView btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_show_newbie_gift_tips;
      TextView tvShowNewbieGiftTips = ViewBindings.findChildViewById(rootView, id);
      if (tvShowNewbieGiftTips == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new DialogNewbieGiftBinding((FrameLayout) rootView, btnClaim, ivClose, tvBalance,
          tvShowNewbieGiftTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
