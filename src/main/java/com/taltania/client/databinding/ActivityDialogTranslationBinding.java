/*
 * Declares typed references to nine identified views of the activity_dialog_translation layout:
 * three ImageViews, a RelativeLayout, two TextViews, two RecyclerViews and a Button. The protected
 * constructor stores the views a subclass passes it, in parameter order, into final public fields
 * that callers use directly. The static inflate overloads inflate the layout through the default
 * binding component, with or without a parent. bind wraps a tree already built from it.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDialogTranslationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivxuanzhuan;

  @NonNull
  public final RelativeLayout relTopTestLanguage;

  @NonNull
  public final TextView tvEnglishLanguage;

  @NonNull
  public final RecyclerView recyclerViewUpperArea;

  @NonNull
  public final RecyclerView recyclerViewLowerArea;

  @NonNull
  public final TextView tvChineseLanguage;

  @NonNull
  public final Button btnStartTranslation;

  /**
   * Arguments are positional, and the two RecyclerViews and the two TextViews share types.
   * Swapping either pair in a subclass call would still compile but bind the wrong view.
   */
  protected ActivityDialogTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      ImageView ivGif,
      ImageView ivxuanzhuan,
      RelativeLayout relTopTestLanguage,
      TextView tvEnglishLanguage,
      RecyclerView recyclerViewUpperArea,
      RecyclerView recyclerViewLowerArea,
      TextView tvChineseLanguage,
      Button btnStartTranslation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivGif = ivGif;
    this.ivxuanzhuan = ivxuanzhuan;
    this.relTopTestLanguage = relTopTestLanguage;
    this.tvEnglishLanguage = tvEnglishLanguage;
    this.recyclerViewUpperArea = recyclerViewUpperArea;
    this.recyclerViewLowerArea = recyclerViewLowerArea;
    this.tvChineseLanguage = tvChineseLanguage;
    this.btnStartTranslation = btnStartTranslation;
  }

  @NonNull
  public static ActivityDialogTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDialogTranslationBinding>inflateInternal(inflater, R.layout.activity_dialog_translation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialogTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false gives a detached tree, which the caller must add to a
    // parent itself.
    return ViewDataBinding.<ActivityDialogTranslationBinding>inflateInternal(inflater, R.layout.activity_dialog_translation, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDialogTranslationBinding bind(@NonNull View view) {
    return (ActivityDialogTranslationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_dialog_translation);
  }
}
