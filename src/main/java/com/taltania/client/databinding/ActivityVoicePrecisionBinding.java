/*
 * Holds typed references to the views of the activity_voice_precision layout: back and play
 * images, a platform Chronometer, an animated image, an empty-state group and the text area. The
 * AndroidX data binding library creates the instance from inflate or bind, and the constructor
 * keeps each located view in a final field for the life of the binding.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityVoicePrecisionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final ImageView ivJiedian;

  /**
   * A plain android.widget.Chronometer, so the view under this id in the layout must be that class
   * or a subclass.
   */
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final LinearLayout groupEmpty;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Parameters follow slots 1 to 8 of the subclass table. Swapping two of the ImageView parameters
   * would compile but misname the fields.
   */
  protected ActivityVoicePrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView translateFrom,
      ImageView ivJiedian,
      Chronometer chronometer,
      ImageView ivGif,
      LinearLayout groupEmpty,
      TextView tvTranslate,
      ImageView ivPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.translateFrom = translateFrom;
    this.ivJiedian = ivJiedian;
    this.chronometer = chronometer;
    this.ivGif = ivGif;
    this.groupEmpty = groupEmpty;
    this.tvTranslate = tvTranslate;
    this.ivPlay = ivPlay;
  }

  /**
   * root supplies layout parameters and is the parent only if attachToRoot is true.
   */
  @NonNull
  public static ActivityVoicePrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityVoicePrecisionBinding>inflateInternal(inflater, R.layout.activity_voice_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the root view is not attached and gets no parent layout parameters.
   */
  @NonNull
  public static ActivityVoicePrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityVoicePrecisionBinding>inflateInternal(inflater, R.layout.activity_voice_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from activity_voice_precision for the cast to succeed.
   */
  public static ActivityVoicePrecisionBinding bind(@NonNull View view) {
    return (ActivityVoicePrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_voice_precision);
  }
}
