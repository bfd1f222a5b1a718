/*
 * Declares the one-key login layout's single button handle and the static ways to create or attach
 * a binding of this type. Both inflate overloads and bind use the same layout id and the default
 * binding component.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentOneKeyLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOneKeyLogin;

  /**
   * The button passed here is kept in a final field for the life of the binding.
   */
  protected FragmentOneKeyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOneKeyLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOneKeyLogin = btnOneKeyLogin;
  }

  @NonNull
  public static FragmentOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The new view is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentOneKeyLoginBinding>inflateInternal(inflater, R.layout.fragment_one_key_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root view is left detached for the caller to place.
    return ViewDataBinding.<FragmentOneKeyLoginBinding>inflateInternal(inflater, R.layout.fragment_one_key_login, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentOneKeyLoginBinding bind(@NonNull View view) {
    // Succeeds in giving this type only when the view is the root of the one-key login layout.
    return (FragmentOneKeyLoginBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_one_key_login);
  }
}
