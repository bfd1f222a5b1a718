/*
 * Holds typed views of the dialog_bind_referrer layout: a title, a referrer id EditText and a bind
 * button under a LinearLayout root. inflate builds the view tree and passes it to bind. bind
 * resolves each child by id in a fixed order and throws NullPointerException at the first one that
 * is absent, so a returned binding is fully populated.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogBindReferrerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBind;

  @NonNull
  public final EditText etReferrerId;

  @NonNull
  public final TextView tvTitle;

  private DialogBindReferrerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBind,
      @NonNull EditText etReferrerId, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.etReferrerId = etReferrerId;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindReferrerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindReferrerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. If it attached the view as well, the
    // addView below would be adding a view that already has a parent.
    View root = inflater.inflate(R.layout.dialog_bind_referrer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindReferrerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.btn_bind;
      TextView btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      // Assigning the result to EditText casts the found view, so a view with this id of another
      // class raises ClassCastException rather than the missing-view error.
      id = R.id.et_referrer_id;
      EditText etReferrerId = ViewBindings.findChildViewById(rootView, id);
      if (etReferrerId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogBindReferrerBinding((LinearLayout) rootView, btnBind, etReferrerId, tvTitle);
    }
    // For example, a layout that has btn_bind but no et_referrer_id leaves id at
    // R.id.et_referrer_id, and that id's resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
