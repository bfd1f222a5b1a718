/*
 * Binds item_scene_content: a LinearLayoutCompat root with a voice ImageView, a plain View named
 * line, and title and translation TextViews. bind fetches these four in order and builds the
 * holder only when all of them exist. Otherwise it throws with the missing ID's resource name.
 * inflate builds the layout and then calls bind.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class ItemSceneContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTranslate;

  private ItemSceneContentBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView ivVoice,
      @NonNull View line, @NonNull TextView tvTitle, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.ivVoice = ivVoice;
    this.line = line;
    this.tvTitle = tvTitle;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params from a parent, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scene_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneContentBinding bind(@NonNull View rootView) {
    int id;
    // Uses the same first-failure scheme as the other bindings: id is set before every search, and
    // a break carries its current value to the error path after the block.
    missingId: {
      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other root type throws even
      // when all four children were found.
      return new ItemSceneContentBinding((LinearLayoutCompat) rootView, ivVoice, line, tvTitle,
          tvTranslate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
