/*
 * Exposes the four views of the fragment_phone_login layout as typed public fields: two text
 * inputs, a tappable TextView and a login Button. A caller gets an instance in one of two ways.
 * The two inflate methods inflate the layout, and bind wraps a view tree that already exists. All
 * three use the default binding component, and a concrete subclass locates the views and passes
 * them to the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentPhoneLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPhoneCode;

  @NonNull
  public final TextView btnSendCode;

  @NonNull
  public final Button btnLogin;

  /**
   * Hands the component, root and observable field count to ViewDataBinding first, then stores
   * each view exactly as given. The caller must pass views already found and cast from the
   * inflated tree.
   */
  protected FragmentPhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etPhone,
      EditText etPhoneCode,
      TextView btnSendCode,
      Button btnLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = etPhone;
    this.etPhoneCode = etPhoneCode;
    this.btnSendCode = btnSendCode;
    this.btnLogin = btnLogin;
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentPhoneLoginBinding>inflateInternal(inflater, R.layout.fragment_phone_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentPhoneLoginBinding>inflateInternal(inflater, R.layout.fragment_phone_login, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Creates no views. The view must be the root of a tree inflated from fragment_phone_login, and
   * the result is cast to this type without a further check here.
   */
  public static FragmentPhoneLoginBinding bind(@NonNull View view) {
    return (FragmentPhoneLoginBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_phone_login);
  }
}
