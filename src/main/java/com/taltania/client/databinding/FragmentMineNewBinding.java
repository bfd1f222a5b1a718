/*
 * Exposes the views of the fragment_mine_new layout as final fields and offers static factories
 * that inflate that layout or attach to an already inflated tree. A subclass's constructor
 * supplies each view in the parameter order declared here. The base constructor takes the binding
 * component, the root and the count of observable fields. The three-argument inflate and the
 * one-argument bind use DataBindingUtil's default component, while the overloads that take a
 * component are deprecated and call ViewDataBinding directly.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

/**
 * Some names match fields in FragmentMineBinding but have a different type. mineCopy is an
 * ImageView here and a TextView there, and mineGroupId is a LinearLayout here and a Group there.
 * Code moved between the two bindings must change how it uses these fields.
 */
public abstract class FragmentMineNewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout avatarContainer;

  /**
   * btnRecharge is typed as a LinearLayout, not a Button, so click handling goes through the
   * generic View API.
   */
  @NonNull
  public final LinearLayout btnRecharge;

  @NonNull
  public final RelativeLayout itemAccountBind;

  @NonNull
  public final RelativeLayout itemAccountBind2;

  @NonNull
  public final RelativeLayout itemAccountBind3;

  @NonNull
  public final RelativeLayout itemBilRecords;

  @NonNull
  public final RelativeLayout itemConsumptionDetail;

  @NonNull
  public final RelativeLayout itemContactService;

  @NonNull
  public final RelativeLayout itemHistory;

  @NonNull
  public final RelativeLayout itemMianFeiLing;

  @NonNull
  public final RelativeLayout itemPriceIntro;

  @NonNull
  public final RelativeLayout itemRechargeRecord;

  @NonNull
  public final RelativeLayout itemServer;

  @NonNull
  public final RelativeLayout itemTuangou;

  @NonNull
  public final RelativeLayout itemWenti;

  @NonNull
  public final ImageView ivAccount;

  @NonNull
  public final ImageView ivConsumption;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivHistory2;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final ImageView ivRecharge;

  @NonNull
  public final ImageView ivRecharge2;

  @NonNull
  public final ImageView ivRecharge22;

  @NonNull
  public final ImageView ivRecharge23;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final ImageView ivService2;

  @NonNull
  public final ImageView ivService22;

  @NonNull
  public final ImageView ivService3;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivVipBadge;

  @NonNull
  public final LinearLayout llShiChang;

  @NonNull
  public final LinearLayout llTipsLogin;

  @NonNull
  public final ImageView mineCopy;

  @NonNull
  public final LinearLayout mineGroupId;

  @NonNull
  public final ImageView mineHead;

  @NonNull
  public final TextView mineId;

  @NonNull
  public final TextView mineName;

  /**
   * mineViewClickInfo is a RelativeLayout here but a plain View in FragmentMineBinding.
   */
  @NonNull
  public final RelativeLayout mineViewClickInfo;

  @NonNull
  public final RelativeLayout relCongZhiLogin;

  @NonNull
  public final RelativeLayout relCongZhiUnlogin;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTipsUnlogin;

  /**
   * Arguments are assigned in their declared order. Two parameters of the same type, such as
   * itemAccountBind and itemAccountBind2, can be swapped by a caller without a compile error,
   * which binds each field to the other view.
   */
  protected FragmentMineNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout avatarContainer, LinearLayout btnRecharge, RelativeLayout itemAccountBind,
      RelativeLayout itemAccountBind2, RelativeLayout itemAccountBind3,
      RelativeLayout itemBilRecords, RelativeLayout itemConsumptionDetail,
      RelativeLayout itemContactService, RelativeLayout itemHistory,
      RelativeLayout itemMianFeiLing, RelativeLayout itemPriceIntro,
      RelativeLayout itemRechargeRecord, RelativeLayout itemServer, RelativeLayout itemTuangou,
      RelativeLayout itemWenti, ImageView ivAccount, ImageView ivConsumption, ImageView ivHistory,
      ImageView ivHistory2, ImageView ivPrice, ImageView ivRecharge, ImageView ivRecharge2,
      ImageView ivRecharge22, ImageView ivRecharge23, ImageView ivService, ImageView ivService2,
      ImageView ivService22, ImageView ivService3, ImageView ivSetting, ImageView ivVipBadge,
      LinearLayout llShiChang, LinearLayout llTipsLogin, ImageView mineCopy,
      LinearLayout mineGroupId, ImageView mineHead, TextView mineId, TextView mineName,
      RelativeLayout mineViewClickInfo, RelativeLayout relCongZhiLogin,
      RelativeLayout relCongZhiUnlogin, TextView tvCancel, TextView tvPoints, TextView tvTime,
      TextView tvTipsUnlogin) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarContainer = avatarContainer;
    this.btnRecharge = btnRecharge;
    this.itemAccountBind = itemAccountBind;
    this.itemAccountBind2 = itemAccountBind2;
    this.itemAccountBind3 = itemAccountBind3;
    this.itemBilRecords = itemBilRecords;
    this.itemConsumptionDetail = itemConsumptionDetail;
    this.itemContactService = itemContactService;
    this.itemHistory = itemHistory;
    this.itemMianFeiLing = itemMianFeiLing;
    this.itemPriceIntro = itemPriceIntro;
    this.itemRechargeRecord = itemRechargeRecord;
    this.itemServer = itemServer;
    this.itemTuangou = itemTuangou;
    this.itemWenti = itemWenti;
    this.ivAccount = ivAccount;
    this.ivConsumption = ivConsumption;
    this.ivHistory = ivHistory;
    this.ivHistory2 = ivHistory2;
    this.ivPrice = ivPrice;
    this.ivRecharge = ivRecharge;
    this.ivRecharge2 = ivRecharge2;
    this.ivRecharge22 = ivRecharge22;
    this.ivRecharge23 = ivRecharge23;
    this.ivService = ivService;
    this.ivService2 = ivService2;
    this.ivService22 = ivService22;
    this.ivService3 = ivService3;
    this.ivSetting = ivSetting;
    this.ivVipBadge = ivVipBadge;
    this.llShiChang = llShiChang;
    this.llTipsLogin = llTipsLogin;
    this.mineCopy = mineCopy;
    this.mineGroupId = mineGroupId;
    this.mineHead = mineHead;
    this.mineId = mineId;
    this.mineName = mineName;
    this.mineViewClickInfo = mineViewClickInfo;
    this.relCongZhiLogin = relCongZhiLogin;
    this.relCongZhiUnlogin = relCongZhiUnlogin;
    this.tvCancel = tvCancel;
    this.tvPoints = tvPoints;
    this.tvTime = tvTime;
    this.tvTipsUnlogin = tvTipsUnlogin;
  }

  @NonNull
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_mine_new, adds it to root only when attachToRoot
    // is true, and returns the binding created for that layout cast to this type.
    return ViewDataBinding.<FragmentMineNewBinding>inflateInternal(inflater, R.layout.fragment_mine_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root is not attached anywhere and its layout
    // params are not resolved against a parent; the caller must add it to a view tree.
    return ViewDataBinding.<FragmentMineNewBinding>inflateInternal(inflater, R.layout.fragment_mine_new, null, false, component);
  }

  public static FragmentMineNewBinding bind(@NonNull View view) {
    // Used when the view tree already exists; it creates no views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the layout id resolves to a FragmentMineNewBinding, so the view must come
    // from fragment_mine_new.
    return (FragmentMineNewBinding)bind(component, view, R.layout.fragment_mine_new);
  }
}
