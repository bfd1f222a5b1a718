/*
 * Binds one swipeable row of the adapter_all_record2 layout, whose root must be a SwipeLayout, to
 * typed fields for its buttons, texts, check image and divider. Both inflate overloads inflate the
 * row without attaching it, optionally add it to the parent, then call bind. bind looks up eleven
 * child views by id in a fixed order and builds the binding only if all are found. The first
 * absent id ends the lookup and is thrown as a NullPointerException naming that resource.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;
import com.zerobranch.layout.SwipeLayout;

public final class AdapterAllRecord2Binding implements ViewBinding {
  /**
   * This is the same object as swipeLayout, since bind passes the cast root for both.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnRename;

  @NonNull
  public final RelativeLayout dragContainer;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llRightContainer;

  @NonNull
  public final LinearLayout rightMenu;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView tvDurTime;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final View viewLine;

  private AdapterAllRecord2Binding(@NonNull SwipeLayout rootView, @NonNull LinearLayout btnDelete,
      @NonNull LinearLayout btnRename, @NonNull RelativeLayout dragContainer,
      @NonNull ImageView ivCheck, @NonNull LinearLayout llRightContainer,
      @NonNull LinearLayout rightMenu, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView tvDurTime, @NonNull TextView tvEdit, @NonNull TextView tvTime,
      @NonNull TextView tvType, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnRename = btnRename;
    this.dragContainer = dragContainer;
    this.ivCheck = ivCheck;
    this.llRightContainer = llRightContainer;
    this.rightMenu = rightMenu;
    this.swipeLayout = swipeLayout;
    this.tvDurTime = tvDurTime;
    this.tvEdit = tvEdit;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAllRecord2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row carries no parent layout parameters until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAllRecord2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters while the row stays
    // detached, so the returned view is the row itself rather than the parent.
    View root = inflater.inflate(R.layout.adapter_all_record2, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAllRecord2Binding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it holds the id that failed;
      // for example, if btn_delete is found but btn_rename is not, the message names btn_rename.
      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      LinearLayout btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.drag_container;
      RelativeLayout dragContainer = ViewBindings.findChildViewById(rootView, id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ll_right_container;
      LinearLayout llRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRightContainer == null) {
        break missingId;
      }

      id = R.id.right_menu;
      LinearLayout rightMenu = ViewBindings.findChildViewById(rootView, id);
      if (rightMenu == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so the root itself is taken
      // by cast; a root of another type throws ClassCastException here.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.tv_dur_time;
      TextView tvDurTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurTime == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // This is reached only when every lookup returned a view; on success the code after the
      // labeled block never runs.
      return new AdapterAllRecord2Binding((SwipeLayout) rootView, btnDelete, btnRename,
          dragContainer, ivCheck, llRightContainer, rightMenu, swipeLayout, tvDurTime, tvEdit,
          tvTime, tvType, viewLine);
    }
    // Gives the full resource name in package:type/entry form, for example
    // com.taltania.client:id/btn_delete.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any one of the eleven ids fails here rather than leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
