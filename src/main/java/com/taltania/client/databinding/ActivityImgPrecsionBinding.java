/*
 * Declares the typed view handles of the image precision layout (twelve id-tagged views, among
 * them two ConstraintLayout sections and the photo-related image views) and the static entry
 * points that inflate or bind it. inflate and bind delegate to the data binding library with the
 * default component. The library builds the concrete subclass, which fills these final fields
 * through the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityImgPrecsionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView tvJiLv;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final RelativeLayout rlAdd;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final TextView tvTranslation;

  @NonNull
  public final ConstraintLayout clOrigin;

  @NonNull
  public final ConstraintLayout clCopyTrans;

  protected ActivityImgPrecsionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutTitle,
      TextView tvJiLv,
      TextView translateFrom,
      ImageView ivFlag,
      TextView translateTo,
      RelativeLayout rlAdd,
      ImageView ivPic,
      ImageView ivTakePhoto,
      TextView tvTranslation,
      ConstraintLayout clOrigin,
      ConstraintLayout clCopyTrans) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutTitle = aboutTitle;
    this.tvJiLv = tvJiLv;
    this.translateFrom = translateFrom;
    this.ivFlag = ivFlag;
    this.translateTo = translateTo;
    this.rlAdd = rlAdd;
    this.ivPic = ivPic;
    this.ivTakePhoto = ivTakePhoto;
    this.tvTranslation = tvTranslation;
    this.clOrigin = clOrigin;
    this.clCopyTrans = clCopyTrans;
  }

  @NonNull
  public static ActivityImgPrecsionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the new tree is added to root immediately. When root is null,
    // no layout params are taken from a parent.
    return ViewDataBinding.<ActivityImgPrecsionBinding>inflateInternal(inflater, R.layout.activity_img_precsion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityImgPrecsionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false. The caller adds binding.getRoot() wherever
    // it is needed.
    return ViewDataBinding.<ActivityImgPrecsionBinding>inflateInternal(inflater, R.layout.activity_img_precsion, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityImgPrecsionBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from activity_img_precsion, using the default
    // component. The result is cast to this type.
    return (ActivityImgPrecsionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_img_precsion);
  }
}
