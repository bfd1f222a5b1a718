/*
 * Holds typed references to seven views of the layout_chat_menu layout and offers static entry
 * points that either inflate that layout or attach to a view already inflated from it. All of
 * these go through the data-binding library together with a binding component. This abstract class
 * only stores the views. LayoutChatMenuBindingImpl supplies them from the library's view lookup
 * and tracks rebinding state. The overloads without a component fetch the library's default
 * component and delegate to the deprecated overloads that take one explicitly.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taltania.client.R;

public abstract class LayoutChatMenuBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnHome;

  @NonNull
  public final LinearLayoutCompat btnRecord;

  @NonNull
  public final ImageView btnSwitch;

  @NonNull
  public final RecyclerView recyclerLy;

  @NonNull
  public final RecyclerView recyclerYu;

  @NonNull
  public final TextView tvLy;

  @NonNull
  public final TextView tvYuj;

  /**
   * The component, root and count of observed local fields go to ViewDataBinding first, then each
   * view is stored once in its final field; which view lands in each parameter is decided by the
   * subclass.
   */
  protected LayoutChatMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnHome, LinearLayoutCompat btnRecord, ImageView btnSwitch,
      RecyclerView recyclerLy, RecyclerView recyclerYu, TextView tvLy, TextView tvYuj) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHome = btnHome;
    this.btnRecord = btnRecord;
    this.btnSwitch = btnSwitch;
    this.recyclerLy = recyclerLy;
    this.recyclerYu = recyclerYu;
    this.tvLy = tvLy;
    this.tvYuj = tvYuj;
  }

  @NonNull
  public static LayoutChatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component, so callers that do not manage components get
    // the same result as the explicit overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout by its id and returns the binding registered for it;
    // attachToRoot is passed through, so with true the inflated view is added to root.
    return ViewDataBinding.<LayoutChatMenuBinding>inflateInternal(inflater, R.layout.layout_chat_menu, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutChatMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the returned root view is detached, and the caller
    // must add it to a hierarchy itself.
    return ViewDataBinding.<LayoutChatMenuBinding>inflateInternal(inflater, R.layout.layout_chat_menu, null, false, component);
  }

  public static LayoutChatMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutChatMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up or creates the binding for this layout id on the given view; the cast
    // assumes that view was inflated from layout_chat_menu.
    return (LayoutChatMenuBinding)bind(component, view, R.layout.layout_chat_menu);
  }
}
