/*
 * Binds item_translation, whose LinearLayout root also serves as the item container, together with
 * an annotation icon, a thumbnail, and original and translated TextViews. bind searches for four
 * children by ID. It stops at the first missing one with a NullPointerException that names it, and
 * otherwise builds the holder. inflate builds the layout and hands it to bind.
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

public final class ItemTranslationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as getRoot(), because bind passes rootView for both, and no lookup is
   * done for it.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ImageView ivAnnotationIcon;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTranslated;

  private ItemTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContainer, @NonNull ImageView ivAnnotationIcon,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvOriginal,
      @NonNull TextView tvTranslated) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivAnnotationIcon = ivAnnotationIcon;
    this.ivThumbnail = ivThumbnail;
    this.tvOriginal = tvOriginal;
    this.tvTranslated = tvTranslated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. The root is added to it below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationBinding bind(@NonNull View rootView) {
    int id;
    // Only four IDs are searched. The container is not one of them, because it is the root and
    // findChildViewById never returns the root itself.
    missingId: {
      id = R.id.iv_annotation_icon;
      ImageView ivAnnotationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnotationIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_original;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_translated;
      TextView tvTranslated = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslated == null) {
        break missingId;
      }

      // The root and itemContainer both come from the same cast, so a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new ItemTranslationBinding((LinearLayout) rootView, (LinearLayout) rootView,
          ivAnnotationIcon, ivThumbnail, tvOriginal, tvTranslated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
