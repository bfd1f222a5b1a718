/*
 * Typed holder for the fragment_home_new layout, exposing eighteen views as final fields: a banner
 * pager, LinearLayout and ConstraintLayout containers, two TextViews and a Space. Its static
 * factories inflate the layout, or wrap an already inflated view, through ViewDataBinding with
 * DataBindingUtil's default component. A concrete subclass finds the views in the tree and passes
 * them, in parameter order, to the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.zhpan.bannerview.BannerViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;
import com.taltania.client.bean.BannerData;
import com.taltania.client.customadapter.HomeBannerViewHolder;

public abstract class FragmentHomeNewBinding extends ViewDataBinding {
  /**
   * Typed with BannerData items and HomeBannerViewHolder, so code that sets up the banner gets
   * those types without casts.
   */
  @NonNull
  public final BannerViewPager<BannerData, HomeBannerViewHolder> homeBanner;

  @NonNull
  public final LinearLayout homeTitle;

  @NonNull
  public final LinearLayout homeRecharge;

  @NonNull
  public final LinearLayout viewClick2;

  @NonNull
  public final LinearLayout viewClick3;

  /**
   * The three ConstraintLayout fields are typed separately from the LinearLayout ones; treating
   * one as a LinearLayout would fail the cast.
   */
  @NonNull
  public final ConstraintLayout homeFun1;

  @NonNull
  public final ConstraintLayout homeFun2;

  @NonNull
  public final ConstraintLayout pjClick;

  @NonNull
  public final LinearLayout viewClick9;

  @NonNull
  public final LinearLayout viewClick10;

  @NonNull
  public final LinearLayout viewClick11;

  @NonNull
  public final LinearLayout btnVoiceRecognition;

  @NonNull
  public final LinearLayout layoutAiTrans;

  @NonNull
  public final LinearLayout layoutScene;

  /**
   * Declared as TextView even though the other layout fields are containers, so text can be set on
   * it directly.
   */
  @NonNull
  public final TextView layoutSceneLink;

  @NonNull
  public final LinearLayout cardAifanyizhushou;

  @NonNull
  public final TextView tvAiTongchuan;

  /**
   * A Space view takes room in the layout but draws nothing.
   */
  @NonNull
  public final Space spaceZhanwei;

  /**
   * Eighteen views arrive in the same order as the fields, and each must be the instance from the
   * inflated tree because the fields are final; a mismatch in order would assign a view to the
   * wrong field.
   */
  protected FragmentHomeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerViewPager<BannerData, HomeBannerViewHolder> homeBanner,
      LinearLayout homeTitle,
      LinearLayout homeRecharge,
      LinearLayout viewClick2,
      LinearLayout viewClick3,
      ConstraintLayout homeFun1,
      ConstraintLayout homeFun2,
      ConstraintLayout pjClick,
      LinearLayout viewClick9,
      LinearLayout viewClick10,
      LinearLayout viewClick11,
      LinearLayout btnVoiceRecognition,
      LinearLayout layoutAiTrans,
      LinearLayout layoutScene,
      TextView layoutSceneLink,
      LinearLayout cardAifanyizhushou,
      TextView tvAiTongchuan,
      Space spaceZhanwei) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeBanner = homeBanner;
    this.homeTitle = homeTitle;
    this.homeRecharge = homeRecharge;
    this.viewClick2 = viewClick2;
    this.viewClick3 = viewClick3;
    this.homeFun1 = homeFun1;
    this.homeFun2 = homeFun2;
    this.pjClick = pjClick;
    this.viewClick9 = viewClick9;
    this.viewClick10 = viewClick10;
    this.viewClick11 = viewClick11;
    this.btnVoiceRecognition = btnVoiceRecognition;
    this.layoutAiTrans = layoutAiTrans;
    this.layoutScene = layoutScene;
    this.layoutSceneLink = layoutSceneLink;
    this.cardAifanyizhushou = cardAifanyizhushou;
    this.tvAiTongchuan = tvAiTongchuan;
    this.spaceZhanwei = spaceZhanwei;
  }

  /**
   * attachToRoot true adds the tree to root; false uses root only for layout parameters.
   */
  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentHomeNewBinding>inflateInternal(inflater, R.layout.fragment_home_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no parent layout parameters.
   */
  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentHomeNewBinding>inflateInternal(inflater, R.layout.fragment_home_new, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from fragment_home_new; the result is cast to this type, which
   * assumes the view came from that layout.
   */
  public static FragmentHomeNewBinding bind(@NonNull View view) {
    return (FragmentHomeNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_home_new);
  }
}
