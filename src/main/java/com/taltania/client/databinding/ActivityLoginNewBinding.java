/*
 * Declares typed handles to the nine id-tagged views of the new login layout, including the tab
 * container, the ViewPager2 pager, the agreement CheckBox and several TextView links, plus static
 * methods to inflate or bind it. inflate and bind go through the data binding library with the
 * default component. The library constructs the concrete subclass, which supplies the views to the
 * protected constructor in field order.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityLoginNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutTabContainer;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CheckBox loginCb;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final LinearLayout llWechatLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvForget;

  /**
   * Meant for subclasses. Each view is assigned once to a public final field, so the references
   * stay fixed, and callers rely on them being non-null.
   */
  protected ActivityLoginNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      LinearLayout layoutTabContainer,
      ViewPager2 viewPager,
      CheckBox loginCb,
      TextView tvUserAgreement,
      TextView tvPrivacyPolicy,
      LinearLayout llWechatLogin,
      TextView tvRegister,
      TextView tvForget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.layoutTabContainer = layoutTabContainer;
    this.viewPager = viewPager;
    this.loginCb = loginCb;
    this.tvUserAgreement = tvUserAgreement;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.llWechatLogin = llWechatLogin;
    this.tvRegister = tvRegister;
    this.tvForget = tvForget;
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the inflated tree to root only when attachToRoot is true. A null root means no parent
    // layout params are applied.
    return ViewDataBinding.<ActivityLoginNewBinding>inflateInternal(inflater, R.layout.activity_login_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the caller must add the root view itself.
    return ViewDataBinding.<ActivityLoginNewBinding>inflateInternal(inflater, R.layout.activity_login_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginNewBinding bind(@NonNull View view) {
    // Binds an existing view inflated from activity_login_new using the default component.
    return (ActivityLoginNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login_new);
  }
}
