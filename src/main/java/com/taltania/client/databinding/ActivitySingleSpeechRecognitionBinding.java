/*
 * Holds typed references to the views of the activity_single_speech_recognition layout, so callers
 * reach them without looking them up by id. Each of the two inflate methods and bind goes through
 * the AndroidX data binding library, which builds the concrete subclass from the inflated view
 * tree and passes it the located views. The constructor stores each view in a final field. The
 * fields are set once, so a binding stays tied to the one view tree it was built from.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.taltania.client.widget.MyChronometer2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivitySingleSpeechRecognitionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final TextView tvScreenShare;

  @NonNull
  public final TextView tvSubscription;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final LinearLayout languageBg;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final MyChronometer2 chronometer;

  @NonNull
  public final FrameLayout layoutContentContainer;

  @NonNull
  public final LinearLayout layoutEmptyState;

  @NonNull
  public final RecyclerView rvTranslations;

  @NonNull
  public final TextView tvSubtitlePreview;

  @NonNull
  public final TextView btnSizeSmall;

  @NonNull
  public final TextView btnSizeMedium;

  @NonNull
  public final TextView btnSizeLarge;

  @NonNull
  public final LinearLayout llUtils;

  @NonNull
  public final LinearLayout tvFloating;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout ivEnd;

  /**
   * Takes the views in the same order as the slot table of the subclass. Swapping two parameters
   * of the same type would still compile but would point the fields at the wrong views.
   */
  protected ActivitySingleSpeechRecognitionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvTitle,
      ImageView imgEdit,
      TextView tvScreenShare,
      TextView tvSubscription,
      TextView tvRemainingTime,
      LinearLayout languageBg,
      TextView translateFrom,
      TextView tvTips,
      MyChronometer2 chronometer,
      FrameLayout layoutContentContainer,
      LinearLayout layoutEmptyState,
      RecyclerView rvTranslations,
      TextView tvSubtitlePreview,
      TextView btnSizeSmall,
      TextView btnSizeMedium,
      TextView btnSizeLarge,
      LinearLayout llUtils,
      LinearLayout tvFloating,
      TextView tvShare,
      ImageView ivPlay,
      LinearLayout ivEnd) {
    // The only caller passes 0 as _localFieldCount, so the binding tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.imgEdit = imgEdit;
    this.tvScreenShare = tvScreenShare;
    this.tvSubscription = tvSubscription;
    this.tvRemainingTime = tvRemainingTime;
    this.languageBg = languageBg;
    this.translateFrom = translateFrom;
    this.tvTips = tvTips;
    this.chronometer = chronometer;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutEmptyState = layoutEmptyState;
    this.rvTranslations = rvTranslations;
    this.tvSubtitlePreview = tvSubtitlePreview;
    this.btnSizeSmall = btnSizeSmall;
    this.btnSizeMedium = btnSizeMedium;
    this.btnSizeLarge = btnSizeLarge;
    this.llUtils = llUtils;
    this.tvFloating = tvFloating;
    this.tvShare = tvShare;
    this.ivPlay = ivPlay;
    this.ivEnd = ivEnd;
  }

  /**
   * Inflates the layout, where root supplies layout parameters and, if attachToRoot is true,
   * becomes the parent of the new view. With false, the caller must add getRoot() to a parent
   * itself.
   */
  @NonNull
  public static ActivitySingleSpeechRecognitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySingleSpeechRecognitionBinding>inflateInternal(inflater, R.layout.activity_single_speech_recognition, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent given, the inflated root gets no layout parameters from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySingleSpeechRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivitySingleSpeechRecognitionBinding>inflateInternal(inflater, R.layout.activity_single_speech_recognition, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that was already inflated, using the default binding component. The cast means
   * the view must come from activity_single_speech_recognition.
   */
  public static ActivitySingleSpeechRecognitionBinding bind(@NonNull View view) {
    return (ActivitySingleSpeechRecognitionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_single_speech_recognition);
  }
}
