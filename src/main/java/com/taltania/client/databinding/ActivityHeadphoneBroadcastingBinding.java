/*
 * Gives activity code typed, final handles to the fourteen views of
 * activity_headphone_broadcasting, among them a MyChronometer2, the rvTranslations RecyclerView
 * and the layoutContentContainer FrameLayout. The static inflate and bind methods delegate to
 * ViewDataBinding with the default binding component, which produces the layout's concrete
 * subclass. That subclass passes the located views into the protected constructor, which only
 * stores them.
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

public abstract class ActivityHeadphoneBroadcastingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvScreenShare;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final TextView tvSubscription;

  @NonNull
  public final LinearLayout languageBg;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final TextView tvTips;

  /**
   * Typed as the project's MyChronometer2 widget, so the view passed in must be that class rather
   * than a platform Chronometer.
   */
  @NonNull
  public final MyChronometer2 chronometer;

  @NonNull
  public final FrameLayout layoutContentContainer;

  @NonNull
  public final RecyclerView rvTranslations;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Held as a LinearLayout, not an ImageView, so only LinearLayout members are reachable through
   * this field.
   */
  @NonNull
  public final LinearLayout ivEnd;

  /**
   * The fourteen views arrive in a fixed order, and six of them are TextViews, so a misordered
   * call compiles yet wires fields to the wrong widgets.
   */
  protected ActivityHeadphoneBroadcastingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvScreenShare,
      TextView tvRemainingTime,
      TextView tvSubscription,
      LinearLayout languageBg,
      TextView translateFrom,
      ImageView ivFlag,
      TextView translateTo,
      TextView tvTips,
      MyChronometer2 chronometer,
      FrameLayout layoutContentContainer,
      RecyclerView rvTranslations,
      ImageView ivPlay,
      LinearLayout ivEnd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvScreenShare = tvScreenShare;
    this.tvRemainingTime = tvRemainingTime;
    this.tvSubscription = tvSubscription;
    this.languageBg = languageBg;
    this.translateFrom = translateFrom;
    this.ivFlag = ivFlag;
    this.translateTo = translateTo;
    this.tvTips = tvTips;
    this.chronometer = chronometer;
    this.layoutContentContainer = layoutContentContainer;
    this.rvTranslations = rvTranslations;
    this.ivPlay = ivPlay;
    this.ivEnd = ivEnd;
  }

  @NonNull
  public static ActivityHeadphoneBroadcastingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityHeadphoneBroadcastingBinding>inflateInternal(inflater, R.layout.activity_headphone_broadcasting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityHeadphoneBroadcastingBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityHeadphoneBroadcastingBinding>inflateInternal(inflater, R.layout.activity_headphone_broadcasting, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that was already inflated from this layout.
   */
  public static ActivityHeadphoneBroadcastingBinding bind(@NonNull View view) {
    return (ActivityHeadphoneBroadcastingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_headphone_broadcasting);
  }
}
