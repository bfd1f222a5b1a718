/*
 * Holds the views of the fragment_mine layout as final fields and offers static factories that
 * either inflate that layout or bind an existing view tree to it. A subclass passes each view in
 * the constructor's parameter order, the constructor stores them, and the base constructor
 * receives the binding component, the root and the count of observable fields. The overloads
 * without a component argument fetch DataBindingUtil's default component and forward to the
 * deprecated overloads. Those overloads call into ViewDataBinding with R.layout.fragment_mine.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout mineClickAboutUs;

  @NonNull
  public final RelativeLayout mineClickConsumeRecord;

  @NonNull
  public final RelativeLayout mineClickFeeRecord;

  @NonNull
  public final RelativeLayout mineClickQuestion;

  @NonNull
  public final RelativeLayout mineClickRechargeRecord;

  @NonNull
  public final RelativeLayout mineClickService;

  @NonNull
  public final TextView mineCopy;

  /**
   * mineGroupId is a ConstraintLayout Group, so changing its visibility or elevation applies to
   * every view it references rather than to a view of its own.
   */
  @NonNull
  public final Group mineGroupId;

  @NonNull
  public final ImageView mineHead;

  @NonNull
  public final TextView mineId;

  @NonNull
  public final ImageView mineIvAboutUs;

  @NonNull
  public final ImageView mineIvConsumeRecord;

  @NonNull
  public final ImageView mineIvContactService;

  @NonNull
  public final ImageView mineIvFeeStandard;

  @NonNull
  public final ImageView mineIvQuestion;

  @NonNull
  public final ImageView mineIvRechargeRecord;

  @NonNull
  public final ImageView mineIvVersionUpdate;

  @NonNull
  public final TextView mineName;

  @NonNull
  public final ImageView mineRecharge;

  @NonNull
  public final ImageView mineSetting;

  /**
   * mineTop is a CardView, the only card container among these fields.
   */
  @NonNull
  public final CardView mineTop;

  @NonNull
  public final TextView mineTvAboutUs;

  @NonNull
  public final TextView mineTvConsumeRecord;

  @NonNull
  public final TextView mineTvContactService;

  @NonNull
  public final TextView mineTvFeeStandard;

  @NonNull
  public final TextView mineTvPoint;

  @NonNull
  public final TextView mineTvQuestion;

  @NonNull
  public final TextView mineTvRechargeRecord;

  @NonNull
  public final TextView mineTvTime;

  @NonNull
  public final TextView mineTvTip1;

  @NonNull
  public final TextView mineTvTip2;

  @NonNull
  public final TextView mineTvVersion;

  @NonNull
  public final TextView mineTvVersionUpdate;

  /**
   * These views are typed as plain View, so only the generic View API is available on them without
   * a cast.
   */
  @NonNull
  public final View mineViewClickInfo;

  @NonNull
  public final View mineViewClickPoint;

  @NonNull
  public final View mineViewClickTime;

  @NonNull
  public final View mineViewTip1;

  @NonNull
  public final View mineViewTip2;

  @NonNull
  public final View mineViewTip3;

  /**
   * textNotifications does not carry the mine prefix, but it is bound like the other views;
   * FragmentMineBindingImpl supplies it from slot 9.
   */
  @NonNull
  public final TextView textNotifications;

  /**
   * The order of these parameters is the contract with FragmentMineBindingImpl, which passes its
   * casts by position. Reordering them, or swapping two of the same type, still compiles but binds
   * the fields to the wrong views.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout mineClickAboutUs, RelativeLayout mineClickConsumeRecord,
      RelativeLayout mineClickFeeRecord, RelativeLayout mineClickQuestion,
      RelativeLayout mineClickRechargeRecord, RelativeLayout mineClickService, TextView mineCopy,
      Group mineGroupId, ImageView mineHead, TextView mineId, ImageView mineIvAboutUs,
      ImageView mineIvConsumeRecord, ImageView mineIvContactService, ImageView mineIvFeeStandard,
      ImageView mineIvQuestion, ImageView mineIvRechargeRecord, ImageView mineIvVersionUpdate,
      TextView mineName, ImageView mineRecharge, ImageView mineSetting, CardView mineTop,
      TextView mineTvAboutUs, TextView mineTvConsumeRecord, TextView mineTvContactService,
      TextView mineTvFeeStandard, TextView mineTvPoint, TextView mineTvQuestion,
      TextView mineTvRechargeRecord, TextView mineTvTime, TextView mineTvTip1, TextView mineTvTip2,
      TextView mineTvVersion, TextView mineTvVersionUpdate, View mineViewClickInfo,
      View mineViewClickPoint, View mineViewClickTime, View mineViewTip1, View mineViewTip2,
      View mineViewTip3, TextView textNotifications) {
    // _localFieldCount tells the base class how many observable fields to track;
    // FragmentMineBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.mineClickAboutUs = mineClickAboutUs;
    this.mineClickConsumeRecord = mineClickConsumeRecord;
    this.mineClickFeeRecord = mineClickFeeRecord;
    this.mineClickQuestion = mineClickQuestion;
    this.mineClickRechargeRecord = mineClickRechargeRecord;
    this.mineClickService = mineClickService;
    this.mineCopy = mineCopy;
    this.mineGroupId = mineGroupId;
    this.mineHead = mineHead;
    this.mineId = mineId;
    this.mineIvAboutUs = mineIvAboutUs;
    this.mineIvConsumeRecord = mineIvConsumeRecord;
    this.mineIvContactService = mineIvContactService;
    this.mineIvFeeStandard = mineIvFeeStandard;
    this.mineIvQuestion = mineIvQuestion;
    this.mineIvRechargeRecord = mineIvRechargeRecord;
    this.mineIvVersionUpdate = mineIvVersionUpdate;
    this.mineName = mineName;
    this.mineRecharge = mineRecharge;
    this.mineSetting = mineSetting;
    this.mineTop = mineTop;
    this.mineTvAboutUs = mineTvAboutUs;
    this.mineTvConsumeRecord = mineTvConsumeRecord;
    this.mineTvContactService = mineTvContactService;
    this.mineTvFeeStandard = mineTvFeeStandard;
    this.mineTvPoint = mineTvPoint;
    this.mineTvQuestion = mineTvQuestion;
    this.mineTvRechargeRecord = mineTvRechargeRecord;
    this.mineTvTime = mineTvTime;
    this.mineTvTip1 = mineTvTip1;
    this.mineTvTip2 = mineTvTip2;
    this.mineTvVersion = mineTvVersion;
    this.mineTvVersionUpdate = mineTvVersionUpdate;
    this.mineViewClickInfo = mineViewClickInfo;
    this.mineViewClickPoint = mineViewClickPoint;
    this.mineViewClickTime = mineViewClickTime;
    this.mineViewTip1 = mineViewTip1;
    this.mineViewTip2 = mineViewTip2;
    this.mineViewTip3 = mineViewTip3;
    this.textNotifications = textNotifications;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with DataBindingUtil's default component, which is null
    // unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_mine, adds it to root only when attachToRoot is
    // true, and returns the binding for that layout cast to this type.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is attached nowhere and its layout params are not
    // resolved against a parent; the caller must add it to a view tree.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from fragment_mine without creating any views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the layout id resolves to a binding of another type, so the view must be
    // the root of fragment_mine.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
