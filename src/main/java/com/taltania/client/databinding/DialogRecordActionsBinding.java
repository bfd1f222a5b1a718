/*
 * Binds the dialog_record_actions layout, exposing its LinearLayout root plus seven child views as
 * non-null fields. inflate builds the view tree and hands it to bind, which finds each child once
 * by id. If any child is missing, bind throws with that child's resource name. Among the
 * btn-prefixed fields, btnCloudSummary is a LinearLayout while the rest are TextViews, so its
 * lookup expects that layout type.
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

public final class DialogRecordActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Typed as LinearLayout, so click handling or child access goes through the row container rather
   * than a single TextView.
   */
  @NonNull
  public final LinearLayout btnCloudSummary;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEditTitle;

  @NonNull
  public final TextView btnMove;

  @NonNull
  public final ImageView imgCloud;

  @NonNull
  public final TextView tvCloudTitle;

  /**
   * Private; bind is the only caller and passes it views it has already checked for null.
   */
  private DialogRecordActionsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull LinearLayout btnCloudSummary, @NonNull TextView btnDelete,
      @NonNull TextView btnEditTitle, @NonNull TextView btnMove, @NonNull ImageView imgCloud,
      @NonNull TextView tvCloudTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCloudSummary = btnCloudSummary;
    this.btnDelete = btnDelete;
    this.btnEditTitle = btnEditTitle;
    this.btnMove = btnMove;
    this.imgCloud = imgCloud;
    this.tvCloudTitle = tvCloudTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater set layout params from parent without adding the
    // root; the addView below attaches only when asked, and a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_record_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Seven lookups run in field order; the first null breaks out with id naming it. If btn_delete
    // and img_cloud are both missing, only btn_delete is reported, because it is checked earlier.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cloud_summary;
      // The result is assigned to a LinearLayout, so a view with this id of another type throws
      // ClassCastException here.
      LinearLayout btnCloudSummary = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudSummary == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit_title;
      TextView btnEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnEditTitle == null) {
        break missingId;
      }

      id = R.id.btn_move;
      TextView btnMove = ViewBindings.findChildViewById(rootView, id);
      if (btnMove == null) {
        break missingId;
      }

      id = R.id.img_cloud;
      ImageView imgCloud = ViewBindings.findChildViewById(rootView, id);
      if (imgCloud == null) {
        break missingId;
      }

      id = R.id.tv_cloud_title;
      TextView tvCloudTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTitle == null) {
        break missingId;
      }

      // Reached only with all seven views found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogRecordActionsBinding((LinearLayout) rootView, btnCancel, btnCloudSummary,
          btnDelete, btnEditTitle, btnMove, imgCloud, tvCloudTitle);
    }
    // getResourceName turns the id into "package:type/entry", e.g. "<package>:id/tv_cloud_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
