/*
 * Declares typed references to the twenty identified views of the activity_dialogue_precision
 * layout. Among them are LinearLayout containers, a RecyclerView, a LottieAnimationView, two
 * Chronometers, an EditText, and several ImageViews and TextViews. The protected constructor
 * stores the views a subclass passes it, in parameter order, into final public fields that callers
 * read directly. inflate builds the layout through the default binding component, with or without
 * a parent, and bind wraps a tree already inflated from it. Each returns this abstract type, so
 * callers never name the implementation.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDialoguePrecisionBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final LinearLayout clRoot;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LottieAnimationView lottieLayerName;

  @NonNull
  public final LinearLayout clRootVoice;

  @NonNull
  public final LinearLayout llVoceBlue;

  @NonNull
  public final Chronometer icVoiceBlueTip;

  @NonNull
  public final ImageView icTextBlue;

  @NonNull
  public final LinearLayout llVoceRed;

  @NonNull
  public final Chronometer icVoiceRedTip;

  @NonNull
  public final ImageView icTextRed;

  @NonNull
  public final LinearLayout clRootText;

  @NonNull
  public final ImageView ivBackVoice;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivTextSend;

  @NonNull
  public final TextView tvScreen;

  /**
   * Parameters are positional and many share a type: six ImageView, five LinearLayout and four
   * TextView parameters. Any reordering must therefore be matched in the subclass call, or views
   * land in the wrong fields.
   */
  protected ActivityDialoguePrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutTitle,
      ImageView back,
      TextView translateFrom,
      ImageView ivFlag,
      TextView translateTo,
      LinearLayout clRoot,
      RecyclerView rvContent,
      LottieAnimationView lottieLayerName,
      LinearLayout clRootVoice,
      LinearLayout llVoceBlue,
      Chronometer icVoiceBlueTip,
      ImageView icTextBlue,
      LinearLayout llVoceRed,
      Chronometer icVoiceRedTip,
      ImageView icTextRed,
      LinearLayout clRootText,
      ImageView ivBackVoice,
      EditText etContent,
      ImageView ivTextSend,
      TextView tvScreen) {
    // The local field count goes straight to ViewDataBinding; the implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutTitle = aboutTitle;
    this.back = back;
    this.translateFrom = translateFrom;
    this.ivFlag = ivFlag;
    this.translateTo = translateTo;
    this.clRoot = clRoot;
    this.rvContent = rvContent;
    this.lottieLayerName = lottieLayerName;
    this.clRootVoice = clRootVoice;
    this.llVoceBlue = llVoceBlue;
    this.icVoiceBlueTip = icVoiceBlueTip;
    this.icTextBlue = icTextBlue;
    this.llVoceRed = llVoceRed;
    this.icVoiceRedTip = icVoiceRedTip;
    this.icTextRed = icTextRed;
    this.clRootText = clRootText;
    this.ivBackVoice = ivBackVoice;
    this.etContent = etContent;
    this.ivTextSend = ivTextSend;
    this.tvScreen = tvScreen;
  }

  @NonNull
  public static ActivityDialoguePrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root; when root is null there is
    // no parent to attach to.
    return ViewDataBinding.<ActivityDialoguePrecisionBinding>inflateInternal(inflater, R.layout.activity_dialogue_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialoguePrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDialoguePrecisionBinding>inflateInternal(inflater, R.layout.activity_dialogue_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDialoguePrecisionBinding bind(@NonNull View view) {
    // The cast assumes the view tree was inflated from activity_dialogue_precision.
    return (ActivityDialoguePrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_dialogue_precision);
  }
}
