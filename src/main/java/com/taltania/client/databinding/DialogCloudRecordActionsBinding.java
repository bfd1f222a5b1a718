/*
 * Binds dialog_cloud_record_actions, a LinearLayout root holding four TextViews: cancel, delete,
 * move and share. Callers get the binding from inflate, which creates the view tree, or from bind,
 * for an existing root. bind resolves the four ids in order and builds the binding only when all
 * of them are present; otherwise it throws a NullPointerException naming the first one missing.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogCloudRecordActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnMove;

  @NonNull
  public final TextView btnShare;

  /**
   * The constructor is private, so instances exist only through bind, and none of the four buttons
   * can be null.
   */
  private DialogCloudRecordActionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnDelete, @NonNull TextView btnMove,
      @NonNull TextView btnShare) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnMove = btnMove;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloudRecordActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloudRecordActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater uses parent only to size the root. Attaching is
    // left to the conditional addView below.
    View root = inflater.inflate(R.layout.dialog_cloud_record_actions, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloudRecordActionsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // R.id.btn_cancel is the same constant that DialogAnnotationInputBinding and
      // DialogConfirmCustomBinding look up. Each search is limited to the rootView given here, so
      // sharing the id does not mix up the dialogs.
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_move;
      TextView btnMove = ViewBindings.findChildViewById(rootView, id);
      if (btnMove == null) {
        break missingId;
      }

      id = R.id.btn_share;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. With any other root element, this line throws
      // ClassCastException even though all four buttons were found.
      return new DialogCloudRecordActionsBinding((LinearLayout) rootView, btnCancel, btnDelete,
          btnMove, btnShare);
    }
    // The message holds the qualified name, e.g. "com.taltania.client:id/btn_share".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
