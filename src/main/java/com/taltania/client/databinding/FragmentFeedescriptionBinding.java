/*
 * Typed holder for the fragment_feedescription layout, exposing its single WebView, with static
 * factories that inflate the layout or wrap an inflated view through ViewDataBinding and
 * DataBindingUtil's default component. A concrete subclass finds the WebView and passes it to the
 * protected constructor.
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

public abstract class FragmentFeedescriptionBinding extends ViewDataBinding {
  @NonNull
  public final WebView webview;

  /**
   * The WebView must be the one from the inflated tree, since the final field cannot be reset.
   */
  protected FragmentFeedescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webview = webview;
  }

  /**
   * attachToRoot decides whether root becomes the parent or only lends layout parameters.
   */
  @NonNull
  public static FragmentFeedescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentFeedescriptionBinding>inflateInternal(inflater, R.layout.fragment_feedescription, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent, so the inflated root gets no parent layout parameters.
   */
  @NonNull
  public static FragmentFeedescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentFeedescriptionBinding>inflateInternal(inflater, R.layout.fragment_feedescription, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from fragment_feedescription.
   */
  public static FragmentFeedescriptionBinding bind(@NonNull View view) {
    return (FragmentFeedescriptionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_feedescription);
  }
}
