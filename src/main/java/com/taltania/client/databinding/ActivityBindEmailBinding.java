/*
 * Holds typed references to five views of the email-binding layout, among them two text inputs and
 * a send-code label. Instances are created through inflate or bind, each routed through
 * ViewDataBinding with the activity_bind_email resource and the default component.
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

public abstract class ActivityBindEmailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final Button btnBind;

  /**
   * Fields are assigned in parameter order. Both inputs are EditTexts, so a subclass that swapped
   * them would still compile but would place the code input in etEmail.
   */
  protected ActivityBindEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      EditText etEmail,
      EditText etVerifyCode,
      TextView tvSendCode,
      Button btnBind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.etEmail = etEmail;
    this.etVerifyCode = etVerifyCode;
    this.tvSendCode = tvSendCode;
    this.btnBind = btnBind;
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root supplies layout parameters, and when attachToRoot is true it also becomes the parent of
    // the inflated view.
    return ViewDataBinding.<ActivityBindEmailBinding>inflateInternal(inflater, R.layout.activity_bind_email, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityBindEmailBinding>inflateInternal(inflater, R.layout.activity_bind_email, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view already inflated from activity_bind_email, which this call wraps without creating a
   * new tree.
   */
  public static ActivityBindEmailBinding bind(@NonNull View view) {
    return (ActivityBindEmailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bind_email);
  }
}
