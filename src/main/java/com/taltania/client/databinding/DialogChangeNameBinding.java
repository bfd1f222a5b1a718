/*
 * Wraps the dialog_change_name layout, a ConstraintLayout root with six required children: a
 * title, an editable content field, a clear ImageView, a view named line1, and cancel and confirm
 * TextViews. inflate creates the tree and calls bind. bind checks the six ids in field order and
 * only then calls the private constructor, so a returned binding has every field set. getRoot
 * returns the ConstraintLayout itself, and callers hand that view to whatever shows the dialog.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogChangeNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final EditText tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private and only bind calls it, after all six lookups have returned
   * non-null views.
   */
  private DialogChangeNameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClear,
      @NonNull View line1, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull EditText tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.line1 = line1;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and parent is used only for layout params. attachToParent
    // decides whether addView runs, and a true value with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeNameBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // There are six lookups in field order, and the first null one decides which id the error
      // names. For example, if iv_clear and tv_title are both missing, the message names iv_clear.
      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.line1;
      // line1 is typed as a plain View, so a view of any class with this id satisfies the lookup;
      // only its absence fails.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // tvContent is declared as an EditText, so the view with id tv_content in this layout must
      // be an EditText or a subclass, or the assignment throws ClassCastException.
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast needs a ConstraintLayout root, unlike the LinearLayout roots of the other
      // annotation and referrer dialogs.
      return new DialogChangeNameBinding((ConstraintLayout) rootView, ivClear, line1, tvCancel,
          tvConfirm, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
