/*
 * Holds non-null references to twenty-two views of R.layout.activity_simultaneous_model2: a
 * MyChronometer, image views, several nested container layouts, a NestedScrollView and the text
 * views inside the layout. Static factories build the concrete binding, either by inflating the
 * layout through ViewDataBinding.inflateInternal or by wrapping a root that is already inflated
 * through bind. Both use DataBindingUtil's default component, and the concrete binding then fills
 * every field once through the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.taltania.client.widget.MyChronometer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivitySimultaneousModel2Binding extends ViewDataBinding {
  /**
   * Typed as the project's own MyChronometer widget rather than a framework class, so the layout
   * must declare that same type at this id.
   */
  @NonNull
  public final MyChronometer chronometer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivJiedian;

  @NonNull
  public final ImageView ivPlay;

  /**
   * languageBg is a LinearLayout, not an image, despite its name.
   */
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
  public final RelativeLayout relTopRight;

  @NonNull
  public final NestedScrollView scrollTranslate;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final RelativeLayout translationContainer;

  @NonNull
  public final TextView tvCopyOriginal;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments are assigned to fields in order. Long runs share a type, such as six RelativeLayouts
   * from layoutActions to relTopRight and five ImageViews from ivBack to ivPlay. Reordering
   * parameters or the subclass's arguments would still compile but silently swap views.
   */
  protected ActivitySimultaneousModel2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      MyChronometer chronometer,
      ImageView ivBack,
      ImageView ivEmpty,
      ImageView ivFlag,
      ImageView ivJiedian,
      ImageView ivPlay,
      LinearLayout languageBg,
      RelativeLayout layoutActions,
      RelativeLayout layoutBottomContainer,
      RelativeLayout layoutContentContainer,
      LinearLayout layoutEmptyState,
      RelativeLayout layoutTitleBar,
      RelativeLayout layoutTopContainer,
      RelativeLayout relTopRight,
      NestedScrollView scrollTranslate,
      TextView translateFrom,
      TextView translateTo,
      RelativeLayout translationContainer,
      TextView tvCopyOriginal,
      TextView tvEmpty,
      TextView tvOriginal,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chronometer = chronometer;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.ivFlag = ivFlag;
    this.ivJiedian = ivJiedian;
    this.ivPlay = ivPlay;
    this.languageBg = languageBg;
    this.layoutActions = layoutActions;
    this.layoutBottomContainer = layoutBottomContainer;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutEmptyState = layoutEmptyState;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTopContainer = layoutTopContainer;
    this.relTopRight = relTopRight;
    this.scrollTranslate = scrollTranslate;
    this.translateFrom = translateFrom;
    this.translateTo = translateTo;
    this.translationContainer = translationContainer;
    this.tvCopyOriginal = tvCopyOriginal;
    this.tvEmpty = tvEmpty;
    this.tvOriginal = tvOriginal;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivitySimultaneousModel2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root. The returned binding's fields
    // are ready once this call returns.
    return ViewDataBinding.<ActivitySimultaneousModel2Binding>inflateInternal(inflater, R.layout.activity_simultaneous_model2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySimultaneousModel2Binding inflate(@NonNull LayoutInflater inflater) {
    // This uses no parent and attachToRoot false, so the caller must attach the returned root view
    // itself.
    return ViewDataBinding.<ActivitySimultaneousModel2Binding>inflateInternal(inflater, R.layout.activity_simultaneous_model2, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySimultaneousModel2Binding bind(@NonNull View view) {
    // The view should be the root of this layout; the result is cast to this type.
    return (ActivitySimultaneousModel2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_simultaneous_model2);
  }
}
