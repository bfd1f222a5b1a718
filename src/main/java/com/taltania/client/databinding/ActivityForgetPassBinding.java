/*
 * Gives activity code typed handles to the eight views of activity_forget_pass: a back ImageView,
 * four EditTexts, two TextViews and a CheckBox. The static inflate and bind methods defer to
 * ViewDataBinding, which creates the layout's concrete subclass. That subclass passes the located
 * views to the protected constructor, which only stores them.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityForgetPassBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText username;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText passwordAgain;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final CheckBox registerCb;

  @NonNull
  public final TextView tvRegister;

  /**
   * Parameter order must match the slot order used by the subclass. The four EditText parameters
   * share a type, so a misordered call compiles and silently swaps username, password,
   * passwordAgain or etCode.
   */
  protected ActivityForgetPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      EditText username,
      EditText password,
      EditText passwordAgain,
      EditText etCode,
      TextView tvGetCode,
      CheckBox registerCb,
      TextView tvRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.username = username;
    this.password = password;
    this.passwordAgain = passwordAgain;
    this.etCode = etCode;
    this.tvGetCode = tvGetCode;
    this.registerCb = registerCb;
    this.tvRegister = tvRegister;
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityForgetPassBinding>inflateInternal(inflater, R.layout.activity_forget_pass, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityForgetPassBinding>inflateInternal(inflater, R.layout.activity_forget_pass, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view inflated from this layout rather than inflating a new one.
   */
  public static ActivityForgetPassBinding bind(@NonNull View view) {
    return (ActivityForgetPassBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_forget_pass);
  }
}
