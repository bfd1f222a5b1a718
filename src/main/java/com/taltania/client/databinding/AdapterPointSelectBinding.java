/*
 * Binds the adapter_point_select layout, a ConstraintLayout root with two ImageViews and two
 * TextViews, to typed fields. The inflate overloads create the layout and call bind. bind reads
 * four children by id and takes the root itself as clRoot. It then returns the binding, or throws
 * a NullPointerException naming the first id it could not find.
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

public final class AdapterPointSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView: bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvPoint;

  private AdapterPointSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivMore, @NonNull ImageView ivSelect,
      @NonNull TextView tvIntro, @NonNull TextView tvPoint) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivMore = ivMore;
    this.ivSelect = ivSelect;
    this.tvIntro = tvIntro;
    this.tvPoint = tvPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPointSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPointSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.adapter_point_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPointSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is used directly as clRoot, with no lookup and no break, so this cast is the only
      // check on it and throws ClassCastException if the root is another type.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // From here each lookup sets id first, so when ivSelect is missing the block exits with id
      // equal to R.id.iv_select.
      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      return new AdapterPointSelectBinding((ConstraintLayout) rootView, clRoot, ivMore, ivSelect,
          tvIntro, tvPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
