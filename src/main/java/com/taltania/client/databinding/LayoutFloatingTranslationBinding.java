/*
 * Wraps the layout_floating_translation layout, a LinearLayout root with three image buttons, a
 * content container, a list of translations and two language text views. inflate creates the tree
 * unattached, optionally adds it to the parent, and calls bind. bind looks up all seven children
 * by id in a fixed sequence and builds the binding only when every one is found. Otherwise it
 * throws with the resource name of the first missing child in that sequence.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class LayoutFloatingTranslationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnExpand;

  @NonNull
  public final ImageButton btnReturnApp;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RecyclerView rvTranslations;

  @NonNull
  public final TextView tvFromLanguage;

  @NonNull
  public final TextView tvToLanguage;

  private LayoutFloatingTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnExpand,
      @NonNull ImageButton btnReturnApp, @NonNull FrameLayout contentContainer,
      @NonNull RecyclerView rvTranslations, @NonNull TextView tvFromLanguage,
      @NonNull TextView tvToLanguage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExpand = btnExpand;
    this.btnReturnApp = btnReturnApp;
    this.contentContainer = contentContainer;
    this.rvTranslations = rvTranslations;
    this.tvFromLanguage = tvFromLanguage;
    this.tvToLanguage = tvToLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated with attach false; when attachToParent is true it is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_floating_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingTranslationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still holds the failing one; with
    // both btn_expand and rvTranslations missing, only btn_expand is reported because it is
    // checked first.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_expand;
      ImageButton btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.btn_return_app;
      ImageButton btnReturnApp = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnApp == null) {
        break missingId;
      }

      // Ids here mix snake_case and camelCase, for example contentContainer and rvTranslations;
      // the constants must match the layout's ids exactly as written.
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.rvTranslations;
      // The lookup returns the view already typed as RecyclerView; a view with this id but another
      // class would fail at that point rather than return null.
      RecyclerView rvTranslations = ViewBindings.findChildViewById(rootView, id);
      if (rvTranslations == null) {
        break missingId;
      }

      id = R.id.tv_from_language;
      TextView tvFromLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvFromLanguage == null) {
        break missingId;
      }

      id = R.id.tv_to_language;
      TextView tvToLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvToLanguage == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; the seven children are passed in the same order as
      // the constructor's parameters.
      return new LayoutFloatingTranslationBinding((LinearLayout) rootView, btnClose, btnExpand,
          btnReturnApp, contentContainer, rvTranslations, tvFromLanguage, tvToLanguage);
    }
    // The exception message carries the resource name of whichever id was set when the lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
