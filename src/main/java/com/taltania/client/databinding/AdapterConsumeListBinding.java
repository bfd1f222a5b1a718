/*
 * Binds a RelativeLayout row of the adapter_consume_list layout to five TextView fields: tvPoint,
 * tvPuchuanTag, tvResume, tvTime and tvTitle. Rows are inflated detached, optionally added to
 * parent, then passed to bind. bind requires all five ids under the root and otherwise throws a
 * NullPointerException carrying the first missing id's resource name.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class AdapterConsumeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvPuchuanTag;

  @NonNull
  public final TextView tvResume;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private AdapterConsumeListBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvPoint,
      @NonNull TextView tvPuchuanTag, @NonNull TextView tvResume, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvPoint = tvPoint;
    this.tvPuchuanTag = tvPuchuanTag;
    this.tvResume = tvResume;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterConsumeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so parent layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterConsumeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the row itself, even when parent is given.
    View root = inflater.inflate(R.layout.adapter_consume_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterConsumeListBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      // Example: with tv_point present and tv_puchuan_tag absent, the break leaves id at
      // R.id.tv_puchuan_tag, so that name appears in the exception.
      id = R.id.tv_puchuan_tag;
      TextView tvPuchuanTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPuchuanTag == null) {
        break missingId;
      }

      id = R.id.tv_resume;
      TextView tvResume = ViewBindings.findChildViewById(rootView, id);
      if (tvResume == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all five views were found; a root that is not a RelativeLayout fails the
      // cast with ClassCastException.
      return new AdapterConsumeListBinding((RelativeLayout) rootView, tvPoint, tvPuchuanTag,
          tvResume, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
