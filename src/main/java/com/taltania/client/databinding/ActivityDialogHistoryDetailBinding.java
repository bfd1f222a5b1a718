/*
 * Declares typed references to the eleven identified views of the activity_dialog_history_detail
 * layout: ImageViews, TextViews, two RecyclerViews and a SeekBar. Subclasses locate the views and
 * pass them in the order of the protected constructor's parameters, which stores them unchanged in
 * final public fields. The static inflate overloads build the layout with the default binding
 * component. bind wraps an already inflated tree of that layout, and each returns this abstract
 * type.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDialogHistoryDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final RecyclerView recyclerViewUpperArea;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final RecyclerView recyclerViewLowerArea;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final ImageView btnIcon;

  /**
   * Arguments are positional, so reordering parameters here requires reordering the arguments in
   * subclasses. Otherwise same-typed views, such as the six TextViews or the two RecyclerViews,
   * would land in the wrong fields without any compile error.
   */
  protected ActivityDialogHistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvTitle,
      TextView tvShare,
      TextView tvTop,
      RecyclerView recyclerViewUpperArea,
      TextView tvBottom,
      RecyclerView recyclerViewLowerArea,
      SeekBar seekBar,
      TextView tvStartTime,
      TextView tvEndTime,
      ImageView btnIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvShare = tvShare;
    this.tvTop = tvTop;
    this.recyclerViewUpperArea = recyclerViewUpperArea;
    this.tvBottom = tvBottom;
    this.recyclerViewLowerArea = recyclerViewLowerArea;
    this.seekBar = seekBar;
    this.tvStartTime = tvStartTime;
    this.tvEndTime = tvEndTime;
    this.btnIcon = btnIcon;
  }

  @NonNull
  public static ActivityDialogHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDialogHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_dialog_history_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialogHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDialogHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_dialog_history_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDialogHistoryDetailBinding bind(@NonNull View view) {
    return (ActivityDialogHistoryDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_dialog_history_detail);
  }
}
