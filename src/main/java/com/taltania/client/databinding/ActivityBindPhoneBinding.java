/*
 * Exposes the phone-binding layout's back icon, phone and code inputs, send-code label and bind
 * button as final fields set once by the constructor. The two inflate overloads create a new view
 * tree from activity_bind_phone. bind wraps a tree that already exists.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final Button btnBind;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The views follow in the same order as the
   * fields.
   */
  protected ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      EditText etPhone,
      EditText etVerifyCode,
      TextView tvSendCode,
      Button btnBind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.tvSendCode = tvSendCode;
    this.btnBind = btnBind;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Equivalent to inflate(inflater, null, false). The view is created detached, with no parent to
   * supply layout parameters.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is of this type only when the view came from activity_bind_phone.
   */
  public static ActivityBindPhoneBinding bind(@NonNull View view) {
    return (ActivityBindPhoneBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bind_phone);
  }
}
