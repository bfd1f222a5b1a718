/*
 * Binds the dialog_annotation_history_readonly layout, whose only required child is the annotation
 * history RecyclerView. inflate produces the root view and passes it to bind. bind either returns
 * a binding with both fields set or throws a NullPointerException that names the missing id.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogAnnotationHistoryReadonlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAnnotationHistory;

  private DialogAnnotationHistoryReadonlyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAnnotationHistory) {
    this.rootView = rootView;
    this.rvAnnotationHistory = rvAnnotationHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnotationHistoryReadonlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnotationHistoryReadonlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for it. attachToRoot stays
    // false, and attaching is left to the branch below.
    View root = inflater.inflate(R.layout.dialog_annotation_history_readonly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnotationHistoryReadonlyBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // DialogAnnotationHistoryBinding looks up the same R.id.rv_annotation_history constant. This
      // binding asks for no input field or button.
      id = R.id.rv_annotation_history;
      RecyclerView rvAnnotationHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvAnnotationHistory == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root raises
      // ClassCastException at this line.
      return new DialogAnnotationHistoryReadonlyBinding((LinearLayout) rootView,
          rvAnnotationHistory);
    }
    // The only way to reach this line is the single break above, so id always holds
    // R.id.rv_annotation_history here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
