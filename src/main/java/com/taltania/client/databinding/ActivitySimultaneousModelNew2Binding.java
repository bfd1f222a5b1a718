/*
 * Declares typed, final view handles for the activity_simultaneous_model_new2 layout, together
 * with the static inflate and bind entry points. The inflate overloads without a component fetch
 * the default one from DataBindingUtil and forward it to the deprecated overloads. Those pass
 * R.layout.activity_simultaneous_model_new2 to inflateInternal, which builds the concrete binding.
 * The bind overloads wrap an already-inflated view of that layout the same way. The constructor
 * only assigns what it receives, so the subclass decides which view fills which field.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;
import com.taltania.client.widget.MyChronometer2;

/**
 * This class is abstract, so instances come from inflate, bind or a subclass. Each field is set
 * once in the constructor.
 */
public abstract class ActivitySimultaneousModelNew2Binding extends ViewDataBinding {
  /**
   * The chronometer here is the app's MyChronometer2 widget, so the layout must use that class for
   * R.id.chronometer.
   */
  @NonNull
  public final MyChronometer2 chronometer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivJiedian;

  @NonNull
  public final ImageView ivPlay;

  /**
   * ivPlayRipple is typed as a plain View, so only View methods are available without a cast.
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
  public final RelativeLayout layoutTitleBar;

  @NonNull
  public final RelativeLayout layoutTopContainer;

  @NonNull
  public final LinearLayout llUtils;

  @NonNull
  public final RelativeLayout relTopRight;

  @NonNull
  public final NestedScrollView scrollTranslate;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final RelativeLayout translationContainer;

  /**
   * tvBackgroundRecording and tvFloating are LinearLayouts, and tvJiLv and tvShare are ImageViews,
   * so their types do not follow the tv prefix.
   */
  @NonNull
  public final LinearLayout tvBackgroundRecording;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final LinearLayout tvFloating;

  @NonNull
  public final ImageView tvJiLv;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final ImageView tvShare;

  @NonNull
  public final TextView tvTitle;

  /**
   * After the three base arguments, the views come in alphabetical order of field name. Several
   * parameters share a type, so swapping two positions still compiles but wires the wrong views.
   */
  protected ActivitySimultaneousModelNew2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, MyChronometer2 chronometer, ImageView ivBack, ImageView ivEmpty,
      ImageView ivEnd, ImageView ivFlag, ImageView ivJiedian, ImageView ivPlay, View ivPlayRipple,
      LinearLayout languageBg, RelativeLayout layoutActions, RelativeLayout layoutBottomContainer,
      RelativeLayout layoutContentContainer, LinearLayout layoutEmptyState,
      RelativeLayout layoutTitleBar, RelativeLayout layoutTopContainer, LinearLayout llUtils,
      RelativeLayout relTopRight, NestedScrollView scrollTranslate, TextView translateFrom,
      TextView translateTo, RelativeLayout translationContainer, LinearLayout tvBackgroundRecording,
      TextView tvEmpty, LinearLayout tvFloating, ImageView tvJiLv, TextView tvOriginal,
      ImageView tvShare, TextView tvTitle) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.chronometer = chronometer;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.ivEnd = ivEnd;
    this.ivFlag = ivFlag;
    this.ivJiedian = ivJiedian;
    this.ivPlay = ivPlay;
    this.ivPlayRipple = ivPlayRipple;
    this.languageBg = languageBg;
    this.layoutActions = layoutActions;
    this.layoutBottomContainer = layoutBottomContainer;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTopContainer = layoutTopContainer;
    this.llUtils = llUtils;
    this.relTopRight = relTopRight;
    this.scrollTranslate = scrollTranslate;
    this.translateFrom = translateFrom;
    this.translateTo = translateTo;
    this.translationContainer = translationContainer;
    this.tvBackgroundRecording = tvBackgroundRecording;
    this.tvEmpty = tvEmpty;
    this.tvFloating = tvFloating;
    this.tvJiLv = tvJiLv;
    this.tvOriginal = tvOriginal;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivitySimultaneousModelNew2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent, the root's layout_ attributes are ignored and the view is left
    // unattached, so the caller must place getRoot() itself.
    return ViewDataBinding.<ActivitySimultaneousModelNew2Binding>inflateInternal(inflater, R.layout.activity_simultaneous_model_new2, null, false, bindingComponent);
  }

  @NonNull
  public static ActivitySimultaneousModelNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This is the same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the view is added to root; when root is null, the flag has no
    // effect.
    return ViewDataBinding.<ActivitySimultaneousModelNew2Binding>inflateInternal(inflater, R.layout.activity_simultaneous_model_new2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySimultaneousModelNew2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelNew2Binding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the library returning the binding class registered for
    // R.layout.activity_simultaneous_model_new2.
    return (ActivitySimultaneousModelNew2Binding)bind(bindingComponent, view, R.layout.activity_simultaneous_model_new2);
  }
}
