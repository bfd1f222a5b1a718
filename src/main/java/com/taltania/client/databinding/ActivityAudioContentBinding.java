/*
 * Holds the back ImageView and two TextViews, aboutShare and audioContent, of the
 * activity_audio_content layout. Callers get it by inflating that layout, with or without a
 * parent, or by binding a view already inflated from it; every path goes through ViewDataBinding
 * with DataBindingUtil's default component.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAudioContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutShare;

  @NonNull
  public final TextView audioContent;

  /**
   * The subclass supplies back, aboutShare and audioContent in this order; because the two
   * TextViews share a type, swapping them compiles but exchanges the fields.
   */
  protected ActivityAudioContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutShare,
      TextView audioContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutShare = aboutShare;
    this.audioContent = audioContent;
  }

  @NonNull
  public static ActivityAudioContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root provides the layout params, and attachToRoot controls whether the inflated
    // root is added to it.
    return ViewDataBinding.<ActivityAudioContentBinding>inflateInternal(inflater, R.layout.activity_audio_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAudioContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent: the caller attaches the root.
    return ViewDataBinding.<ActivityAudioContentBinding>inflateInternal(inflater, R.layout.activity_audio_content, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAudioContentBinding bind(@NonNull View view) {
    // The view must come from activity_audio_content, because the cast trusts the binding found
    // for it to be this type.
    return (ActivityAudioContentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_audio_content);
  }
}
