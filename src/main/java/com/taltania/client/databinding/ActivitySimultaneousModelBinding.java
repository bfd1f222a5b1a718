/*
 * Declares typed, final view handles for the activity_simultaneous_model layout together with the
 * static entry points that create them. Each inflate overload either takes a binding component or
 * resolves the default one from DataBindingUtil, then hands R.layout.activity_simultaneous_model
 * to inflateInternal, which builds the concrete binding. The bind overloads do the same for a view
 * that is already inflated. The constructor only stores the views it is given, so the subclass
 * decides which view fills which field.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;
import com.taltania.client.widget.MyChronometer;
import com.taltania.client.widget.VolumeWaveView2;

/**
 * This class is abstract, so instances come only from inflate, bind or a subclass constructor.
 * Each field is assigned once in the constructor and is never reassigned.
 */
public abstract class ActivitySimultaneousModelBinding extends ViewDataBinding {
  @NonNull
  public final MyChronometer chronometer;

  @NonNull
  public final FrameLayout flYinLv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivFlag;

  /**
   * ivGif and ivGif2 are typed as the app's VolumeWaveView2 widget, not ImageView, so the layout
   * must declare them with that class or the cast in the subclass fails.
   */
  @NonNull
  public final VolumeWaveView2 ivGif;

  @NonNull
  public final VolumeWaveView2 ivGif2;

  @NonNull
  public final ImageView ivJiedian;

  @NonNull
  public final ImageView ivPlay;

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
  public final LinearLayout layoutTtsControl;

  @NonNull
  public final RelativeLayout relTopRight;

  @NonNull
  public final NestedScrollView scrollTranslate;

  @NonNull
  public final SwitchCompat switchTts;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final RelativeLayout translationContainer;

  @NonNull
  public final TextView tvChengJing;

  @NonNull
  public final TextView tvCopyOriginal;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFinishRecord;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTitle;

  /**
   * After the three base arguments, the views come in alphabetical order of field name. Many share
   * a type, for example ten TextViews, so passing two of them in swapped positions still compiles
   * but wires the wrong views.
   */
  protected ActivitySimultaneousModelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MyChronometer chronometer, FrameLayout flYinLv, ImageView ivBack,
      ImageView ivEmpty, ImageView ivFlag, VolumeWaveView2 ivGif, VolumeWaveView2 ivGif2,
      ImageView ivJiedian, ImageView ivPlay, LinearLayout languageBg, RelativeLayout layoutActions,
      RelativeLayout layoutBottomContainer, RelativeLayout layoutContentContainer,
      LinearLayout layoutEmptyState, RelativeLayout layoutTitleBar,
      RelativeLayout layoutTopContainer, LinearLayout layoutTtsControl, RelativeLayout relTopRight,
      NestedScrollView scrollTranslate, SwitchCompat switchTts, TextView translateFrom,
      TextView translateTo, RelativeLayout translationContainer, TextView tvChengJing,
      TextView tvCopyOriginal, TextView tvEmpty, TextView tvFinishRecord, TextView tvOriginal,
      TextView tvTitle) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0
    // because nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.chronometer = chronometer;
    this.flYinLv = flYinLv;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.ivFlag = ivFlag;
    this.ivGif = ivGif;
    this.ivGif2 = ivGif2;
    this.ivJiedian = ivJiedian;
    this.ivPlay = ivPlay;
    this.languageBg = languageBg;
    this.layoutActions = layoutActions;
    this.layoutBottomContainer = layoutBottomContainer;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTopContainer = layoutTopContainer;
    this.layoutTtsControl = layoutTtsControl;
    this.relTopRight = relTopRight;
    this.scrollTranslate = scrollTranslate;
    this.switchTts = switchTts;
    this.translateFrom = translateFrom;
    this.translateTo = translateTo;
    this.translationContainer = translationContainer;
    this.tvChengJing = tvChengJing;
    this.tvCopyOriginal = tvCopyOriginal;
    this.tvEmpty = tvEmpty;
    this.tvFinishRecord = tvFinishRecord;
    this.tvOriginal = tvOriginal;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivitySimultaneousModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent, the inflater ignores the root's layout_ attributes and does not attach
    // the view, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ActivitySimultaneousModelBinding>inflateInternal(inflater, R.layout.activity_simultaneous_model, null, false, bindingComponent);
  }

  @NonNull
  public static ActivitySimultaneousModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This is the same as the four-argument form, with the component taken from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated view is added to root; when root is null,
    // attachToRoot has no effect.
    return ViewDataBinding.<ActivitySimultaneousModelBinding>inflateInternal(inflater, R.layout.activity_simultaneous_model, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySimultaneousModelBinding bind(@NonNull View view) {
    // This is for a view already inflated from this layout, such as one set with setContentView.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySimultaneousModelBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the library returning the binding class registered for
    // R.layout.activity_simultaneous_model.
    return (ActivitySimultaneousModelBinding)bind(bindingComponent, view, R.layout.activity_simultaneous_model);
  }
}
