/*
 * Wraps the layout_other_login_wx layout, a ConstraintLayout root with an image, two text views
 * and a plain view named viewClick. inflate builds the tree without attaching, adds it to the
 * parent on request, and calls bind. bind checks the four children in the order ivWx, tvOther,
 * tvWx, viewClick and throws naming the first one absent.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class LayoutOtherLoginWxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWx;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvWx;

  @NonNull
  public final View viewClick;

  private LayoutOtherLoginWxBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWx,
      @NonNull TextView tvOther, @NonNull TextView tvWx, @NonNull View viewClick) {
    this.rootView = rootView;
    this.ivWx = ivWx;
    this.tvOther = tvOther;
    this.tvWx = tvWx;
    this.viewClick = viewClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOtherLoginWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOtherLoginWxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through parent.addView only when attachToParent is true, so that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_other_login_wx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOtherLoginWxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_wx;
      ImageView ivWx = ViewBindings.findChildViewById(rootView, id);
      if (ivWx == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_wx;
      TextView tvWx = ViewBindings.findChildViewById(rootView, id);
      if (tvWx == null) {
        break missingId;
      }

      // viewClick is looked up as a plain View, so any widget type carrying this id satisfies the
      // check.
      id = R.id.view_click;
      View viewClick = ViewBindings.findChildViewById(rootView, id);
      if (viewClick == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; any other type throws
      // ClassCastException.
      return new LayoutOtherLoginWxBinding((ConstraintLayout) rootView, ivWx, tvOther, tvWx,
          viewClick);
    }
    // Names the first id in the lookup order that had no matching child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
