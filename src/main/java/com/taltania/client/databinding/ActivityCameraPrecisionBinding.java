/*
 * Gives typed access to ten views of the camera-precision layout. These include two language
 * labels, a preview FrameLayout, a ConstraintLayout Group and several image and text views. The
 * static factories either inflate activity_camera_precision or bind an existing tree. The
 * constructor fixes each reference for the binding's lifetime.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityCameraPrecisionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTranFrom;

  @NonNull
  public final TextView tvTranTo;

  @NonNull
  public final FrameLayout previewFrame;

  /**
   * Group is a ConstraintLayout helper, so changing its visibility applies to every view it
   * references.
   */
  @NonNull
  public final Group groupPre;

  @NonNull
  public final ImageView ivTake;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivBackPhoto;

  @NonNull
  public final TextView tvBackPhoto;

  @NonNull
  public final ImageView ivBackPhoto2;

  /**
   * The last three views arrive in the order ivBackPhoto, tvBackPhoto, ivBackPhoto2. Subclasses
   * must keep that order, since two of them share the ImageView type.
   */
  protected ActivityCameraPrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvTranFrom,
      TextView tvTranTo,
      FrameLayout previewFrame,
      Group groupPre,
      ImageView ivTake,
      ImageView ivPic,
      ImageView ivBackPhoto,
      TextView tvBackPhoto,
      ImageView ivBackPhoto2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTranFrom = tvTranFrom;
    this.tvTranTo = tvTranTo;
    this.previewFrame = previewFrame;
    this.groupPre = groupPre;
    this.ivTake = ivTake;
    this.ivPic = ivPic;
    this.ivBackPhoto = ivBackPhoto;
    this.tvBackPhoto = tvBackPhoto;
    this.ivBackPhoto2 = ivBackPhoto2;
  }

  /**
   * Delegates to inflateInternal, which inflates activity_camera_precision and returns the binding
   * for the new root.
   */
  @NonNull
  public static ActivityCameraPrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityCameraPrecisionBinding>inflateInternal(inflater, R.layout.activity_camera_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCameraPrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityCameraPrecisionBinding>inflateInternal(inflater, R.layout.activity_camera_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is involved. The binding attaches to the given view tree as it stands.
   */
  public static ActivityCameraPrecisionBinding bind(@NonNull View view) {
    return (ActivityCameraPrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_camera_precision);
  }
}
