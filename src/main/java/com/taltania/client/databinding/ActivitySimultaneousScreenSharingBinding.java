/*
 * Holds typed references to the views of the layout R.layout.activity_simultaneous_screen_sharing,
 * so callers reach each view through a field instead of looking it up by id. As in the model
 * binding, the static inflate and bind factories add the default component where none is given and
 * hand the layout id to ViewDataBinding, and the protected constructor stores each view it
 * receives in a final field. Several names match the model binding but have other types here. For
 * example, layoutContentContainer is a FrameLayout here but a RelativeLayout there, so code shared
 * by both screens cannot treat them as one type.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taltania.client.R;
import com.taltania.client.widget.MyChronometer2;

/**
 * The class is abstract so that a subclass decides how views are found; this class fixes only the
 * fields, their types and the factories.
 */
public abstract class ActivitySimultaneousScreenSharingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final LinearLayout btnCopyLink;

  @NonNull
  public final LinearLayout btnDing;

  @NonNull
  public final LinearLayout btnEdit;

  /**
   * Unlike most btn fields, which are LinearLayouts, this one is an ImageView, so it gets
   * ImageView methods such as setImageResource.
   */
  @NonNull
  public final ImageView btnExitFullscreen;

  @NonNull
  public final LinearLayout btnFullscreen;

  @NonNull
  public final LinearLayout btnSaveQrcode;

  @NonNull
  public final LinearLayout btnShareWechat;

  /**
   * Declared as a TextView, so its label can be set directly with setText, unlike the LinearLayout
   * buttons.
   */
  @NonNull
  public final TextView btnStartShare;

  /**
   * The same custom widget type as in the model binding, so the layout must declare MyChronometer2
   * for the subclass's cast to succeed.
   */
  @NonNull
  public final MyChronometer2 chronometer;

  /**
   * A ScrollView, so its content can scroll inside it; a ScrollView accepts only one direct child.
   */
  @NonNull
  public final ScrollView contentShare;

  @NonNull
  public final RelativeLayout contentTranslation;

  /**
   * Typed as a FrameLayout, so children added from code stack on top of each other.
   */
  @NonNull
  public final FrameLayout ffTabLine;

  @NonNull
  public final ImageView imgEdit;

  /**
   * A separate view from imgEdit, and each one needs its own handling.
   */
  @NonNull
  public final ImageView imgEdit2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout ivEnd;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivShareQrcode;

  @NonNull
  public final LinearLayout languageBg;

  @NonNull
  public final RelativeLayout layoutBottomContainer;

  /**
   * A FrameLayout here, while the field of the same name in the model binding is a RelativeLayout.
   */
  @NonNull
  public final FrameLayout layoutContentContainer;

  @NonNull
  public final LinearLayout layoutEmptyState;

  @NonNull
  public final LinearLayout layoutModelSelection;

  @NonNull
  public final LinearLayout layoutRemainingTime;

  @NonNull
  public final LinearLayout layoutTabContainer;

  @NonNull
  public final RelativeLayout layoutTitleBar;

  @NonNull
  public final RelativeLayout layoutTopContainer;

  @NonNull
  public final RelativeLayout layoutTopFullscreen;

  @NonNull
  public final RecyclerView rvTranslations;

  /**
   * A plain View, so moving or resizing it goes through View methods such as setTranslationX or
   * its layout parameters.
   */
  @NonNull
  public final View tabIndicator;

  @NonNull
  public final TextView tabShare;

  @NonNull
  public final TextView tabTranslation;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final LinearLayout tvFloating;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvShareHint;

  @NonNull
  public final TextView tvSubscription;

  @NonNull
  public final TextView tvTips;

  /**
   * Callers pass the view arguments by position, so they must keep this exact order. Many
   * neighbours share a type, such as the first four LinearLayout buttons or the imgEdit and
   * imgEdit2 pair, so a swap would compile but wire the wrong views. _localFieldCount is handed to
   * ViewDataBinding as the number of observable local fields to track.
   */
  protected ActivitySimultaneousScreenSharingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnCamera, LinearLayout btnCopyLink, LinearLayout btnDing,
      LinearLayout btnEdit, ImageView btnExitFullscreen, LinearLayout btnFullscreen,
      LinearLayout btnSaveQrcode, LinearLayout btnShareWechat, TextView btnStartShare,
      MyChronometer2 chronometer, ScrollView contentShare, RelativeLayout contentTranslation,
      FrameLayout ffTabLine, ImageView imgEdit, ImageView imgEdit2, ImageView ivBack,
      LinearLayout ivEnd, ImageView ivFlag, ImageView ivPlay, ImageView ivShareQrcode,
      LinearLayout languageBg, RelativeLayout layoutBottomContainer,
      FrameLayout layoutContentContainer, LinearLayout layoutEmptyState,
      LinearLayout layoutModelSelection, LinearLayout layoutRemainingTime,
      LinearLayout layoutTabContainer, RelativeLayout layoutTitleBar,
      RelativeLayout layoutTopContainer, RelativeLayout layoutTopFullscreen,
      RecyclerView rvTranslations, View tabIndicator, TextView tabShare, TextView tabTranslation,
      View titleDivider, TextView translateFrom, TextView translateTo, LinearLayout tvFloating,
      TextView tvModelName, TextView tvRemainingTime, TextView tvShareHint,
      TextView tvSubscription, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCamera = btnCamera;
    this.btnCopyLink = btnCopyLink;
    this.btnDing = btnDing;
    this.btnEdit = btnEdit;
    this.btnExitFullscreen = btnExitFullscreen;
    this.btnFullscreen = btnFullscreen;
    this.btnSaveQrcode = btnSaveQrcode;
    this.btnShareWechat = btnShareWechat;
    this.btnStartShare = btnStartShare;
    this.chronometer = chronometer;
    this.contentShare = contentShare;
    this.contentTranslation = contentTranslation;
    this.ffTabLine = ffTabLine;
    this.imgEdit = imgEdit;
    this.imgEdit2 = imgEdit2;
    this.ivBack = ivBack;
    this.ivEnd = ivEnd;
    this.ivFlag = ivFlag;
    this.ivPlay = ivPlay;
    this.ivShareQrcode = ivShareQrcode;
    this.languageBg = languageBg;
    this.layoutBottomContainer = layoutBottomContainer;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutModelSelection = layoutModelSelection;
    this.layoutRemainingTime = layoutRemainingTime;
    this.layoutTabContainer = layoutTabContainer;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTopContainer = layoutTopContainer;
    this.layoutTopFullscreen = layoutTopFullscreen;
    this.rvTranslations = rvTranslations;
    this.tabIndicator = tabIndicator;
    this.tabShare = tabShare;
    this.tabTranslation = tabTranslation;
    this.titleDivider = titleDivider;
    this.translateFrom = translateFrom;
    this.translateTo = translateTo;
    this.tvFloating = tvFloating;
    this.tvModelName = tvModelName;
    this.tvRemainingTime = tvRemainingTime;
    this.tvShareHint = tvShareHint;
    this.tvSubscription = tvSubscription;
    this.tvTips = tvTips;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout parameters for the new root view.
   */
  @NonNull
  public static ActivitySimultaneousScreenSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_simultaneous_screen_sharing, viewGroup, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySimultaneousScreenSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and binds it, and the type argument makes it return
    // this class.
    return ViewDataBinding.<ActivitySimultaneousScreenSharingBinding>inflateInternal(inflater, R.layout.activity_simultaneous_screen_sharing, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, the same as passing null and false, so the caller attaches the
   * returned root view.
   */
  @NonNull
  public static ActivitySimultaneousScreenSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_simultaneous_screen_sharing, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySimultaneousScreenSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no layout parameters come from a parent.
    return ViewDataBinding.<ActivitySimultaneousScreenSharingBinding>inflateInternal(inflater, R.layout.activity_simultaneous_screen_sharing, null, false, component);
  }

  /**
   * For a tree already inflated from this layout; pass its root view so that the lookup can match
   * it to this layout id.
   */
  public static ActivitySimultaneousScreenSharingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivitySimultaneousScreenSharingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind method returns a ViewDataBinding, so its result is downcast to this class.
    return (ActivitySimultaneousScreenSharingBinding)bind(component, view, R.layout.activity_simultaneous_screen_sharing);
  }
}
