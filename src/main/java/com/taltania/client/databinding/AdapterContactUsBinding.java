/*
 * Binds the adapter_contact_us layout, whose root is a CardView, to two TextViews, three
 * ImageViews and the RelativeLayout llQiWei. Both inflate overloads inflate the card detached and
 * pass it to bind, and the three-argument one first adds it to parent when asked. bind finds the
 * six children by id in field order. If any child is absent, it jumps past the constructor and
 * throws a NullPointerException naming that id.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class AdapterContactUsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the child fields all lie beneath it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView adapterContactContent;

  @NonNull
  public final ImageView adapterContactImg;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final RelativeLayout llQiWei;

  @NonNull
  public final TextView tvTitle;

  private AdapterContactUsBinding(@NonNull CardView rootView,
      @NonNull TextView adapterContactContent, @NonNull ImageView adapterContactImg,
      @NonNull ImageView ivCopy, @NonNull ImageView ivDownload, @NonNull RelativeLayout llQiWei,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adapterContactContent = adapterContactContent;
    this.adapterContactImg = adapterContactImg;
    this.ivCopy = ivCopy;
    this.ivDownload = ivDownload;
    this.llQiWei = llQiWei;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is not attached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done separately, so the card, not
    // parent, is what bind receives.
    View root = inflater.inflate(R.layout.adapter_contact_us, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterContactUsBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so the failure path always reports the id that
      // just returned null.
      id = R.id.adapter_contact_content;
      TextView adapterContactContent = ViewBindings.findChildViewById(rootView, id);
      if (adapterContactContent == null) {
        break missingId;
      }

      id = R.id.adapter_contact_img;
      ImageView adapterContactImg = ViewBindings.findChildViewById(rootView, id);
      if (adapterContactImg == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ll_qi_wei;
      RelativeLayout llQiWei = ViewBindings.findChildViewById(rootView, id);
      if (llQiWei == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the layout's root is another
      // view type.
      return new AdapterContactUsBinding((CardView) rootView, adapterContactContent,
          adapterContactImg, ivCopy, ivDownload, llQiWei, tvTitle);
    }
    // Gives the full resource name in package:type/entry form, for example
    // com.taltania.client:id/iv_copy.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned with a null field; callers see this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
