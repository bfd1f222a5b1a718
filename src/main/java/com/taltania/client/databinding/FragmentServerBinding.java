/*
 * Base binding for the fragment_server layout, holding its single WebView child as webviewServer.
 * inflate and bind create the concrete instance, which fills the field from the mapped view tree.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentServerBinding extends ViewDataBinding {
  /**
   * Final field, assigned once in the constructor from the view mapped to R.id.webview_server.
   */
  @NonNull
  public final WebView webviewServer;

  protected FragmentServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webviewServer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webviewServer = webviewServer;
  }

  @NonNull
  public static FragmentServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout params, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<FragmentServerBinding>inflateInternal(inflater, R.layout.fragment_server, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the returned view is detached.
    return ViewDataBinding.<FragmentServerBinding>inflateInternal(inflater, R.layout.fragment_server, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentServerBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from R.layout.fragment_server.
    return (FragmentServerBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_server);
  }
}
