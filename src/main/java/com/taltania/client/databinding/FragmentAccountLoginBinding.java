/*
 * Typed holder for the five views of fragment_account_login: the username, password and captcha
 * inputs, the captcha image and the login button. Its static factories inflate that layout, or
 * wrap a view already inflated from it, through ViewDataBinding with DataBindingUtil's default
 * component. A concrete subclass finds the views and supplies them through the protected
 * constructor, which stores them in final fields.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentAccountLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText etUsername;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final ImageView ivCaptcha;

  @NonNull
  public final Button btnLogin;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
   * view arguments must be the instances from the inflated tree, because the final fields cannot
   * be reassigned later.
   */
  protected FragmentAccountLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etUsername,
      EditText etPassword,
      EditText etCaptcha,
      ImageView ivCaptcha,
      Button btnLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etUsername = etUsername;
    this.etPassword = etPassword;
    this.etCaptcha = etCaptcha;
    this.ivCaptcha = ivCaptcha;
    this.btnLogin = btnLogin;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentAccountLoginBinding>inflateInternal(inflater, R.layout.fragment_account_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent and no attachment, so the inflated root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentAccountLoginBinding>inflateInternal(inflater, R.layout.fragment_account_login, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated view; the cast assumes that view came from fragment_account_login.
   */
  public static FragmentAccountLoginBinding bind(@NonNull View view) {
    return (FragmentAccountLoginBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_account_login);
  }
}
