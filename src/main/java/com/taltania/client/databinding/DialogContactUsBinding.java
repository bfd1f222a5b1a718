/*
 * Binds dialog_contact_us, a LinearLayout root with a close ImageView and four LinearLayout rows.
 * inflate creates the tree and hands it to bind. bind resolves the five ids in field order and
 * builds the binding only when all of them are present. Otherwise it throws a NullPointerException
 * naming the first id it could not find, so callers can use every field without null checks.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout layoutDouyin;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutGroupChat;

  @NonNull
  public final LinearLayout layoutXiaohongshu;

  /**
   * The constructor is private, so bind, which has already checked every argument, is the only
   * place instances are made.
   */
  private DialogContactUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull LinearLayout layoutDouyin, @NonNull LinearLayout layoutFeedback,
      @NonNull LinearLayout layoutGroupChat, @NonNull LinearLayout layoutXiaohongshu) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.layoutDouyin = layoutDouyin;
    this.layoutFeedback = layoutFeedback;
    this.layoutGroupChat = layoutGroupChat;
    this.layoutXiaohongshu = layoutXiaohongshu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent for layout params. The root is
    // added to parent only by the addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactUsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first child view that is missing.
    int id;
    missingId: {
      // There are five lookups in field order: close button, then the four rows. The first null
      // one stops the block, and later ids are never checked.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layout_douyin;
      // The assignment casts the found view to LinearLayout. A row with this id built from another
      // view class throws ClassCastException instead of the missing-view error.
      LinearLayout layoutDouyin = ViewBindings.findChildViewById(rootView, id);
      if (layoutDouyin == null) {
        break missingId;
      }

      id = R.id.layout_feedback;
      LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.layout_group_chat;
      LinearLayout layoutGroupChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroupChat == null) {
        break missingId;
      }

      id = R.id.layout_xiaohongshu;
      LinearLayout layoutXiaohongshu = ViewBindings.findChildViewById(rootView, id);
      if (layoutXiaohongshu == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root element fails this cast, after all
      // five children have been found.
      return new DialogContactUsBinding((LinearLayout) rootView, btnClose, layoutDouyin,
          layoutFeedback, layoutGroupChat, layoutXiaohongshu);
    }
    // The message holds the qualified name, e.g. "com.taltania.client:id/layout_feedback".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
