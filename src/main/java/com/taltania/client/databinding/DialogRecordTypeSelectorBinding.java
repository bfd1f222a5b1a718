/*
 * Binds the dialog_record_type_selector layout, giving callers its LinearLayout root, an
 * ImageView, four LinearLayout rows and a TextView as non-null fields. inflate builds the view
 * tree and passes it to bind. bind resolves each child once by id and throws with the resource
 * name of the first missing one. Because the rows are typed as LinearLayout, each is a container,
 * and click or child handling is done on the whole row.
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

public final class DialogRecordTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAiTranslation;

  @NonNull
  public final LinearLayout llHighPrecisionTranslation;

  @NonNull
  public final LinearLayout llPhotoTranslation;

  @NonNull
  public final LinearLayout llTextTranslation;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private so that instances exist only after bind has found all six views.
   */
  private DialogRecordTypeSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAiTranslation, @NonNull LinearLayout llHighPrecisionTranslation,
      @NonNull LinearLayout llPhotoTranslation, @NonNull LinearLayout llTextTranslation,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAiTranslation = llAiTranslation;
    this.llHighPrecisionTranslation = llHighPrecisionTranslation;
    this.llPhotoTranslation = llPhotoTranslation;
    this.llTextTranslation = llTextTranslation;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller decides where the root goes and which
    // layout params it receives.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params while inflating; attaching happens in the addView
    // below and only for a true attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_record_type_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordTypeSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Six lookups run in field order, and a null breaks out with id on that view. For example, if
    // only the photo row is absent, three lookups succeed and the message names
    // <package>:id/ll_photo_translation.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_ai_translation;
      // Assigned to a LinearLayout, so a view with this id of another type throws
      // ClassCastException at this line.
      LinearLayout llAiTranslation = ViewBindings.findChildViewById(rootView, id);
      if (llAiTranslation == null) {
        break missingId;
      }

      id = R.id.ll_high_precision_translation;
      LinearLayout llHighPrecisionTranslation = ViewBindings.findChildViewById(rootView, id);
      if (llHighPrecisionTranslation == null) {
        break missingId;
      }

      id = R.id.ll_photo_translation;
      LinearLayout llPhotoTranslation = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoTranslation == null) {
        break missingId;
      }

      id = R.id.ll_text_translation;
      LinearLayout llTextTranslation = ViewBindings.findChildViewById(rootView, id);
      if (llTextTranslation == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new DialogRecordTypeSelectorBinding((LinearLayout) rootView, ivBack, llAiTranslation,
          llHighPrecisionTranslation, llPhotoTranslation, llTextTranslation, tvCancel);
    }
    // getResourceName expands the int id to "package:type/entry" form, so the message names the
    // layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
