/*
 * Holds typed references to the views of the activity_user_info layout: avatar image and change
 * label, name and id texts, and four clickable rows. The AndroidX data binding library builds an
 * instance from inflate or bind, and the constructor stores each view once in a final field.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView userHead;

  @NonNull
  public final TextView userChangeHead;

  @NonNull
  public final LinearLayout mineClickName;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView mineTvId;

  @NonNull
  public final LinearLayout mineClickPic;

  @NonNull
  public final LinearLayout mineClickCalendar;

  @NonNull
  public final LinearLayout mineClickColor;

  /**
   * Views come in slot order 1 to 9 of the subclass table. There are four LinearLayout parameters
   * in a row, so swapping them would compile but tie click rows to the wrong fields.
   */
  protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      ImageView userHead,
      TextView userChangeHead,
      LinearLayout mineClickName,
      TextView userName,
      TextView mineTvId,
      LinearLayout mineClickPic,
      LinearLayout mineClickCalendar,
      LinearLayout mineClickColor) {
    // The only caller passes 0 here, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.userHead = userHead;
    this.userChangeHead = userChangeHead;
    this.mineClickName = mineClickName;
    this.userName = userName;
    this.mineTvId = mineTvId;
    this.mineClickPic = mineClickPic;
    this.mineClickCalendar = mineClickCalendar;
    this.mineClickColor = mineClickColor;
  }

  /**
   * root gives layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so nothing is attached and no parent layout parameters apply.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast requires a view inflated from activity_user_info.
   */
  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return (ActivityUserInfoBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_user_info);
  }
}
