/*
 * Holds typed references to the views of the activity_txt_precsion layout: language labels, a flag
 * image, an input field, clear and translate buttons, a container and the translated text with a
 * copy icon. An instance comes from inflate or bind through the AndroidX data binding library. The
 * constructor stores each located view once in a final field, so the binding stays tied to one
 * view tree.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityTxtPrecsionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView translateTo;

  /**
   * An EditText, not a plain TextView, so a cast to this field fails if the layout uses another
   * widget under this id.
   */
  @NonNull
  public final EditText etTranslationFrom;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnTranslate;

  @NonNull
  public final FrameLayout flTranslate;

  @NonNull
  public final TextView tvTranslation;

  @NonNull
  public final ImageView ivCopy;

  /**
   * Receives the views in slot order 1 to 10 of the subclass table. Parameters of the same type
   * can be swapped without a compile error, which would misassign the fields.
   */
  protected ActivityTxtPrecsionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView translateFrom,
      ImageView ivFlag,
      TextView translateTo,
      EditText etTranslationFrom,
      TextView btnClear,
      TextView btnTranslate,
      FrameLayout flTranslate,
      TextView tvTranslation,
      ImageView ivCopy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.translateFrom = translateFrom;
    this.ivFlag = ivFlag;
    this.translateTo = translateTo;
    this.etTranslationFrom = etTranslationFrom;
    this.btnClear = btnClear;
    this.btnTranslate = btnTranslate;
    this.flTranslate = flTranslate;
    this.tvTranslation = tvTranslation;
    this.ivCopy = ivCopy;
  }

  /**
   * root supplies layout parameters and becomes the parent only if attachToRoot is true.
   */
  @NonNull
  public static ActivityTxtPrecsionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityTxtPrecsionBinding>inflateInternal(inflater, R.layout.activity_txt_precsion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the root view is neither attached nor given layout parameters.
   */
  @NonNull
  public static ActivityTxtPrecsionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityTxtPrecsionBinding>inflateInternal(inflater, R.layout.activity_txt_precsion, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from activity_txt_precsion, because the result is cast to this type.
   */
  public static ActivityTxtPrecsionBinding bind(@NonNull View view) {
    return (ActivityTxtPrecsionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_txt_precsion);
  }
}
