/*
 * Wraps the dialog_annotation_input layout, a LinearLayout root that holds cancel and confirm
 * TextViews and an annotation EditText. Callers get an instance from inflate, or from bind for a
 * view that is already inflated. Both paths end in the same lookup, which either fills every field
 * or throws, so code that uses the fields needs no null checks.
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

public final class DialogAnnotationInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText etAnnotation;

  /**
   * The constructor is private, so every instance comes from bind, which has already confirmed
   * that each argument was found.
   */
  private DialogAnnotationInputBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull EditText etAnnotation) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etAnnotation = etAnnotation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnotationInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnotationInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. With attachToParent false and a non-null
    // parent, the view is created with layout params for parent, but the caller must add it.
    View root = inflater.inflate(R.layout.dialog_annotation_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnotationInputBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in the order cancel, confirm, then the text field. If both buttons are absent,
      // the message names btn_cancel, because the first break wins.
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_annotation;
      // Assigning the result to EditText casts the found view. A view with this id of another
      // class throws ClassCastException instead of reaching the missing-view message.
      EditText etAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (etAnnotation == null) {
        break missingId;
      }

      // The cast assumes the root element is a LinearLayout. Any other root passes the child
      // lookups and then fails here.
      return new DialogAnnotationInputBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          etAnnotation);
    }
    // The message holds the qualified name, e.g. "com.taltania.client:id/et_annotation".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
