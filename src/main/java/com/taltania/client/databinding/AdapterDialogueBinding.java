/*
 * Binds the adapter_dialogue layout, a ConstraintLayout root holding four ImageViews and two
 * TextViews, to typed fields. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or call bind on a view they already have. bind searches
 * the root for each child in a fixed order and constructs the binding only when all six are
 * present.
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

public final class AdapterDialogueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icCopy;

  @NonNull
  public final ImageView icRepeat;

  @NonNull
  public final ImageView icScreen;

  @NonNull
  public final ImageView icShare;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvTranslateResult;

  /**
   * Private: every field passed in has already been checked by bind, so the public fields are
   * never null.
   */
  private AdapterDialogueBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icCopy,
      @NonNull ImageView icRepeat, @NonNull ImageView icScreen, @NonNull ImageView icShare,
      @NonNull TextView tvTranslate, @NonNull TextView tvTranslateResult) {
    this.rootView = rootView;
    this.icCopy = icCopy;
    this.icRepeat = icRepeat;
    this.icScreen = icScreen;
    this.icShare = icShare;
    this.tvTranslate = tvTranslate;
    this.tvTranslateResult = tvTranslateResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDialogueBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout parameters from a parent
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDialogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching afterwards keeps the return value the inflated
    // root, while the parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.adapter_dialogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDialogueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run ic_copy, ic_repeat, ic_screen, ic_share, tv_translate, tv_translate_result; the
    // first null breaks out with id still set to that view's id, so a later missing view is not
    // reported if an earlier one is also missing.
    missingId: {
      id = R.id.ic_copy;
      ImageView icCopy = ViewBindings.findChildViewById(rootView, id);
      if (icCopy == null) {
        break missingId;
      }

      id = R.id.ic_repeat;
      ImageView icRepeat = ViewBindings.findChildViewById(rootView, id);
      if (icRepeat == null) {
        break missingId;
      }

      id = R.id.ic_screen;
      ImageView icScreen = ViewBindings.findChildViewById(rootView, id);
      if (icScreen == null) {
        break missingId;
      }

      id = R.id.ic_share;
      ImageView icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_translate_result;
      TextView tvTranslateResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateResult == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new AdapterDialogueBinding((ConstraintLayout) rootView, icCopy, icRepeat, icScreen,
          icShare, tvTranslate, tvTranslateResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
