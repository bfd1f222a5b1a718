/*
 * Inflates or wraps the dialog_annotation_history layout and keeps typed references to its add
 * button, its new-annotation text field and its history RecyclerView. Both inflate overloads end
 * in bind. bind looks up each required child by id and then either builds the binding through the
 * private constructor or throws. Because of this, a binding that is returned never has a null
 * field. The one-argument inflate leaves the root detached, and callers reach it through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogAnnotationHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddAnnotation;

  @NonNull
  public final EditText etNewAnnotation;

  @NonNull
  public final RecyclerView rvAnnotationHistory;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it calls this
   * only after every lookup has succeeded.
   */
  private DialogAnnotationHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddAnnotation, @NonNull EditText etNewAnnotation,
      @NonNull RecyclerView rvAnnotationHistory) {
    this.rootView = rootView;
    this.btnAddAnnotation = btnAddAnnotation;
    this.etNewAnnotation = etNewAnnotation;
    this.rvAnnotationHistory = rvAnnotationHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnotationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnotationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is still passed so that the root gets layout
    // params built for that parent. Attaching, when it is requested, is done once by the addView
    // below.
    View root = inflater.inflate(R.layout.dialog_annotation_history, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnotationHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    // Checks run in field order, so when several views are missing, the one earliest in this order
    // is reported. A root that is not a LinearLayout can pass every check and still fail on the
    // cast below.
    missingId: {
      id = R.id.btn_add_annotation;
      TextView btnAddAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAnnotation == null) {
        break missingId;
      }

      id = R.id.et_new_annotation;
      EditText etNewAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (etNewAnnotation == null) {
        break missingId;
      }

      id = R.id.rv_annotation_history;
      RecyclerView rvAnnotationHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvAnnotationHistory == null) {
        break missingId;
      }

      return new DialogAnnotationHistoryBinding((LinearLayout) rootView, btnAddAnnotation,
          etNewAnnotation, rvAnnotationHistory);
    }
    // The message holds the qualified name, e.g. "com.taltania.client:id/et_new_annotation".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
