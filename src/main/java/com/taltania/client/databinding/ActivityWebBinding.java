/*
 * Holds typed references to the back image, title text and WebView of the activity_web layout.
 * inflate or bind produces an instance through the AndroidX data binding library, and the
 * constructor stores each located view in a final field that never changes.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final WebView webview;

  /**
   * The three views arrive in the order back, title, web view, as the concrete subclass passes
   * them.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutTitle,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutTitle = aboutTitle;
    this.webview = webview;
  }

  /**
   * root supplies layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root view is neither attached nor given parent layout
   * parameters.
   */
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from activity_web, because the result is cast to this type.
   */
  public static ActivityWebBinding bind(@NonNull View view) {
    return (ActivityWebBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_web);
  }
}
