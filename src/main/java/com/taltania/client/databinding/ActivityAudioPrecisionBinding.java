/*
 * Binds the activity_audio_precision layout, which exposes no id'd views, so the binding offers
 * only its root. The inflate overloads and bind go through ViewDataBinding with DataBindingUtil's
 * default component.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAudioPrecisionBinding extends ViewDataBinding {
  /**
   * There are no view parameters because nothing in the layout is mapped by id; callers reach the
   * layout only through getRoot().
   */
  protected ActivityAudioPrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAudioPrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplying a parent gives the root that parent's layout params, and attachToRoot decides
    // whether it is also added.
    return ViewDataBinding.<ActivityAudioPrecisionBinding>inflateInternal(inflater, R.layout.activity_audio_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAudioPrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller adds the root.
    return ViewDataBinding.<ActivityAudioPrecisionBinding>inflateInternal(inflater, R.layout.activity_audio_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAudioPrecisionBinding bind(@NonNull View view) {
    // Binds an already inflated view, which must come from activity_audio_precision.
    return (ActivityAudioPrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_audio_precision);
  }
}
