/*
 * Typed holder for the fragment_email_login layout: email and code inputs, a send-code control
 * typed as TextView, and a login Button. Its static factories inflate the layout, or wrap an
 * inflated view, through ViewDataBinding and DataBindingUtil's default component. A concrete
 * subclass finds the four views and passes them to the protected constructor, which stores them in
 * final fields.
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

public abstract class FragmentEmailLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmailCode;

  /**
   * Declared as TextView, not Button, so click handling must go through the TextView and View API.
   */
  @NonNull
  public final TextView btnSendEmailCode;

  @NonNull
  public final Button btnLogin;

  /**
   * Parameter order matches the subclass's slots 1 to 4.
   */
  protected FragmentEmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etEmail,
      EditText etEmailCode,
      TextView btnSendEmailCode,
      Button btnLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etEmail = etEmail;
    this.etEmailCode = etEmailCode;
    this.btnSendEmailCode = btnSendEmailCode;
    this.btnLogin = btnLogin;
  }

  /**
   * attachToRoot true adds the new tree to root; false uses root only for layout parameters.
   */
  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentEmailLoginBinding>inflateInternal(inflater, R.layout.fragment_email_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentEmailLoginBinding>inflateInternal(inflater, R.layout.fragment_email_login, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from fragment_email_login.
   */
  public static FragmentEmailLoginBinding bind(@NonNull View view) {
    return (FragmentEmailLoginBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_email_login);
  }
}
