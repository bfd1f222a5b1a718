/*
 * Wraps the popup_dialog_font_settings layout, a LinearLayout root with a confirm text, a
 * font-size seek bar and eight colour text views in an upper and a lower group of cyan, gray,
 * orange and red. inflate builds the tree unattached, adds it to the parent on request, and hands
 * it to bind. bind looks up all ten children in a fixed order and builds the binding only when
 * every one is present. Otherwise it throws with the resource name of the first missing child in
 * that order.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class PopupDialogFontSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final SeekBar seekbarFontSize;

  @NonNull
  public final TextView tvLowerColorCyan;

  @NonNull
  public final TextView tvLowerColorGray;

  @NonNull
  public final TextView tvLowerColorOrange;

  @NonNull
  public final TextView tvLowerColorRed;

  @NonNull
  public final TextView tvUpperColorCyan;

  @NonNull
  public final TextView tvUpperColorGray;

  @NonNull
  public final TextView tvUpperColorOrange;

  @NonNull
  public final TextView tvUpperColorRed;

  /**
   * Ten child views are passed positionally; several share the type TextView, so swapping two
   * arguments here or at the call in bind would compile but attach the wrong views to fields.
   */
  private PopupDialogFontSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull SeekBar seekbarFontSize,
      @NonNull TextView tvLowerColorCyan, @NonNull TextView tvLowerColorGray,
      @NonNull TextView tvLowerColorOrange, @NonNull TextView tvLowerColorRed,
      @NonNull TextView tvUpperColorCyan, @NonNull TextView tvUpperColorGray,
      @NonNull TextView tvUpperColorOrange, @NonNull TextView tvUpperColorRed) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.seekbarFontSize = seekbarFontSize;
    this.tvLowerColorCyan = tvLowerColorCyan;
    this.tvLowerColorGray = tvLowerColorGray;
    this.tvLowerColorOrange = tvLowerColorOrange;
    this.tvLowerColorRed = tvLowerColorRed;
    this.tvUpperColorCyan = tvUpperColorCyan;
    this.tvUpperColorGray = tvUpperColorGray;
    this.tvUpperColorOrange = tvUpperColorOrange;
    this.tvUpperColorRed = tvUpperColorRed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDialogFontSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDialogFontSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added through
    // parent.addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_dialog_font_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDialogFontSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order confirm, seek bar, the four lower colours, then the four upper
    // colours, and id keeps the one that failed; with tv_lower_color_red and tv_upper_color_cyan
    // both missing, the lower one is reported.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.seekbar_font_size;
      // The seek bar is the only non-TextView child; its lookup returns it typed as SeekBar.
      SeekBar seekbarFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekbarFontSize == null) {
        break missingId;
      }

      id = R.id.tv_lower_color_cyan;
      TextView tvLowerColorCyan = ViewBindings.findChildViewById(rootView, id);
      if (tvLowerColorCyan == null) {
        break missingId;
      }

      id = R.id.tv_lower_color_gray;
      TextView tvLowerColorGray = ViewBindings.findChildViewById(rootView, id);
      if (tvLowerColorGray == null) {
        break missingId;
      }

      id = R.id.tv_lower_color_orange;
      TextView tvLowerColorOrange = ViewBindings.findChildViewById(rootView, id);
      if (tvLowerColorOrange == null) {
        break missingId;
      }

      id = R.id.tv_lower_color_red;
      TextView tvLowerColorRed = ViewBindings.findChildViewById(rootView, id);
      if (tvLowerColorRed == null) {
        break missingId;
      }

      id = R.id.tv_upper_color_cyan;
      TextView tvUpperColorCyan = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperColorCyan == null) {
        break missingId;
      }

      id = R.id.tv_upper_color_gray;
      TextView tvUpperColorGray = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperColorGray == null) {
        break missingId;
      }

      id = R.id.tv_upper_color_orange;
      TextView tvUpperColorOrange = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperColorOrange == null) {
        break missingId;
      }

      id = R.id.tv_upper_color_red;
      TextView tvUpperColorRed = ViewBindings.findChildViewById(rootView, id);
      if (tvUpperColorRed == null) {
        break missingId;
      }

      // Argument order must follow the constructor exactly, because the eight colour views share
      // one type and a misplaced one would not be caught by the compiler; the root must also be a
      // LinearLayout for the cast.
      return new PopupDialogFontSettingsBinding((LinearLayout) rootView, btnConfirm, seekbarFontSize,
          tvLowerColorCyan, tvLowerColorGray, tvLowerColorOrange, tvLowerColorRed,
          tvUpperColorCyan, tvUpperColorGray, tvUpperColorOrange, tvUpperColorRed);
    }
    // Builds the message from the resource name of the id that was current when the lookup chain
    // broke off.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
