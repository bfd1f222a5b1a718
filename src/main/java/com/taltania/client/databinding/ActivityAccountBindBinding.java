/*
 * Typed view holder for the activity_account_bind layout: the back button, the account text, and a
 * phone row and an email row, each a LinearLayout with its TextView. The inflate methods build the
 * layout through ViewDataBinding with the default component, and bind wraps a view already
 * inflated from it. ActivityAccountBindBindingImpl supplies the views.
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

public abstract class ActivityAccountBindBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final TextView tvEmail;

  /**
   * Views arrive in the order of mapped slots 1 to 6; _localFieldCount is the number of observed
   * fields, and the subclass passes 0.
   */
  protected ActivityAccountBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvAccount,
      LinearLayout layoutPhone,
      TextView tvPhone,
      LinearLayout layoutEmail,
      TextView tvEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvAccount = tvAccount;
    this.layoutPhone = layoutPhone;
    this.tvPhone = tvPhone;
    this.layoutEmail = layoutEmail;
    this.tvEmail = tvEmail;
  }

  @NonNull
  public static ActivityAccountBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<ActivityAccountBindBinding>inflateInternal(inflater, R.layout.activity_account_bind, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAccountBindBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityAccountBindBinding>inflateInternal(inflater, R.layout.activity_account_bind, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAccountBindBinding bind(@NonNull View view) {
    // The lookup uses R.layout.activity_account_bind, so view should be the root of that layout
    // for the cast to hold.
    return (ActivityAccountBindBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_account_bind);
  }
}
