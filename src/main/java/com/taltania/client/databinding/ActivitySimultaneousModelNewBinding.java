/*
 * Holds typed references to the views of the layout R.layout.activity_simultaneous_model_new, so
 * callers reach each view through a field instead of looking it up by id. Instances come from the
 * static inflate and bind factories. These pass the layout id and a binding component to
 * ViewDataBinding, and the concrete subclass finds each view and hands it to the protected
 * constructor, which stores it in a final field. The non-deprecated factories only add
 * DataBindingUtil's default component and then delegate to their deprecated counterparts, so every
 * path ends in inflateInternal or the base bind call.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taltania.client.R;
import com.taltania.client.widget.MyChronometer2;

/**
 * The class is abstract so that the subclass alone decides how views are found and bound; this
 * class fixes only the set of fields, their types and the factories.
 */
public abstract class ActivitySimultaneousModelNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSizeLarge;

  @NonNull
  public final TextView btnSizeMedium;

  @NonNull
  public final TextView btnSizeSmall;

  /**
   * A custom widget from the app's own widget package rather than a platform view, so the subclass
   * casts the found view to MyChronometer2, and the layout must declare that type for the cast to
   * succeed.
   */
  @NonNull
  public final MyChronometer2 chronometer;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as a LinearLayout, so code that uses it gets container methods, not ImageView ones.
   */
  @NonNull
  public final LinearLayout ivEnd;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Typed as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View ivPlayRipple;

  @NonNull
  public final LinearLayout languageBg;

  @NonNull
  public final RelativeLayout layoutActions;

  @NonNull
  public final RelativeLayout layoutBottomContainer;

  @NonNull
  public final RelativeLayout layoutContentContainer;

  @NonNull
  public final LinearLayout layoutEmptyState;

  @NonNull
  public final LinearLayout layoutModelSelection;

  @NonNull
  public final LinearLayout layoutRemainingTime;

  @NonNull
  public final LinearLayout layoutSubtitleSize;

  @NonNull
  public final RelativeLayout layoutTitleBar;

  @NonNull
  public final RelativeLayout layoutTopContainer;

  @NonNull
  public final LinearLayout layoutTrialTips;

  @NonNull
  public final RelativeLayout llUtils;

  @NonNull
  public final RecyclerView rvTranslations;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final TextView translateTo;

  /**
   * Declared as a LinearLayout even though its name starts with tv, so TextView methods such as
   * setText are not available on it.
   */
  @NonNull
  public final LinearLayout tvFloating;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final LinearLayout tvScreenShare;

  /**
   * Declared as an ImageView, so code that sets text on it will not compile.
   */
  @NonNull
  public final ImageView tvShare;

  @NonNull
  public final TextView tvSubscription;

  @NonNull
  public final TextView tvSubtitlePreview;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrialCheck;

  @NonNull
  public final TextView tvTrialTips;

  /**
   * Callers pass the view arguments by position, so they must keep this exact order. Swapping two
   * of the same type, such as the three size buttons, would still compile but wire the wrong
   * views. _localFieldCount tells ViewDataBinding how many observable local fields to track, and
   * the subclass passes 0.
   */
  protected ActivitySimultaneousModelNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSizeLarge, TextView btnSizeMedium, TextView btnSizeSmall,
      MyChronometer2 chronometer, ImageView imgEdit, ImageView ivBack, LinearLayout ivEnd,
      ImageView ivFlag, ImageView ivPlay, View ivPlayRipple, LinearLayout languageBg,
      RelativeLayout layoutActions, RelativeLayout layoutBottomContainer,
      RelativeLayout layoutContentContainer, LinearLayout layoutEmptyState,
      LinearLayout layoutModelSelection, LinearLayout layoutRemainingTime,
      LinearLayout layoutSubtitleSize, RelativeLayout layoutTitleBar,
      RelativeLayout layoutTopContainer, LinearLayout layoutTrialTips, RelativeLayout llUtils,
      RecyclerView rvTranslations, View titleDivider, TextView translateFrom, TextView translateTo,
      LinearLayout tvFloating, TextView tvModelName, TextView tvRemainingTime,
      LinearLayout tvScreenShare, ImageView tvShare, TextView tvSubscription,
      TextView tvSubtitlePreview, TextView tvTips, TextView tvTitle, TextView tvTrialCheck,
      TextView tvTrialTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSizeLarge = btnSizeLarge;
    this.btnSizeMedium = btnSizeMedium;
    this.btnSizeSmall = btnSizeSmall;
    this.chronometer = chronometer;
    this.imgEdit = imgEdit;
    this.ivBack = ivBack;
    this.ivEnd = ivEnd;
    this.ivFlag = ivFlag;
    this.ivPlay = ivPlay;
    this.ivPlayRipple = ivPlayRipple;
    this.languageBg = languageBg;
    this.layoutActions = layoutActions;
    this.layoutBottomContainer = layoutBottomContainer;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutModelSelection = layoutModelSelection;
    this.layoutRemainingTime = layoutRemainingTime;
    this.layoutSubtitleSize = layoutSubtitleSize;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTopContainer = layoutTopContainer;
    this.layoutTrialTips = layoutTrialTips;
    this.llUtils = llUtils;
    this.rvTranslations = rvTranslations;
    this.titleDivider = titleDivider;
    this.translateFrom = translateFrom;
    this.translateTo = translateTo;
    this.tvFloating = tvFloating;
    this.tvModelName = tvModelName;
    this.tvRemainingTime = tvRemainingTime;
    this.tvScreenShare = tvScreenShare;
    this.tvShare = tvShare;
    this.tvSubscription = tvSubscription;
    this.tvSubtitlePreview = tvSubtitlePreview;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvTrialCheck = tvTrialCheck;
    this.tvTrialTips = tvTrialTips;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout parameters. The binding component is DataBindingUtil's default, which is null unless
   * the app has set one.
   */
  @NonNull
  public static ActivitySimultaneousModelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_simultaneous_model_new, viewGroup, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and binds the resulting tree, and the explicit type
    // argument makes it return this class.
    return ViewDataBinding.<ActivitySimultaneousModelNewBinding>inflateInternal(inflater, R.layout.activity_simultaneous_model_new, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, the same as passing null and false, so the caller must attach the
   * returned root view itself.
   */
  @NonNull
  public static ActivitySimultaneousModelNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_simultaneous_model_new, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySimultaneousModelNewBinding>inflateInternal(inflater, R.layout.activity_simultaneous_model_new, null, false, component);
  }

  /**
   * For a view tree that is already inflated from this layout; pass its root view so that the base
   * lookup can match it to this layout id.
   */
  public static ActivitySimultaneousModelNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivitySimultaneousModelNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind method returns a ViewDataBinding, so its result is downcast to this class.
    return (ActivitySimultaneousModelNewBinding)bind(component, view, R.layout.activity_simultaneous_model_new);
  }
}
