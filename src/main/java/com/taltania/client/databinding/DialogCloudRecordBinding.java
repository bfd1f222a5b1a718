/*
 * Binds dialog_cloud_record, whose RelativeLayout root also serves as bgTankuang and holds a
 * required ImageView, ivContent. inflate creates the tree and calls bind. Because there is only
 * one lookup, bind throws directly instead of breaking out of a labeled block.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogCloudRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgTankuang;

  @NonNull
  public final ImageView ivContent;

  private DialogCloudRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgTankuang, @NonNull ImageView ivContent) {
    this.rootView = rootView;
    this.bgTankuang = bgTankuang;
    this.ivContent = ivContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloudRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloudRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens through the addView below when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cloud_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloudRecordBinding bind(@NonNull View rootView) {
    // The root layout itself is the bgTankuang view.
    RelativeLayout bgTankuang = (RelativeLayout) rootView;

    // The search covers the descendants of rootView, so iv_content must sit below the root, not on
    // the root itself.
    ImageView ivContent = ViewBindings.findChildViewById(rootView, R.id.iv_content);
    if (ivContent == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and bgTankuang are the same object, so getRoot() and the bgTankuang field always
    // return the same view.
    return new DialogCloudRecordBinding((RelativeLayout) rootView, bgTankuang, ivContent);
  }
}
