package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentAccountLoginBinding extends ViewDataBinding {
  protected FragmentAccountLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentAccountLoginBinding>inflateInternal(inflater, R.layout.fragment_account_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentAccountLoginBinding>inflateInternal(inflater, R.layout.fragment_account_login, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAccountLoginBinding bind(@NonNull View view) {
    return (FragmentAccountLoginBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_account_login);
  }
}
