/*
 * Exposes the five views of activity_group_list, including the rvGroups RecyclerView and an
 * emptyView TextView, as typed final fields. Creation goes through the static inflate and bind
 * methods, which delegate to ViewDataBinding. The protected constructor only stores the views it
 * receives.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityGroupListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView btnAddGroup;

  /**
   * Views arrive in slot order. tvTitle, emptyView and btnAddGroup are all TextViews, so
   * reordering them compiles yet binds the wrong widgets.
   */
  protected ActivityGroupListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvTitle,
      RecyclerView rvGroups,
      TextView emptyView,
      TextView btnAddGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.rvGroups = rvGroups;
    this.emptyView = emptyView;
    this.btnAddGroup = btnAddGroup;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the caller must attach
   * the returned root view.
   */
  @NonNull
  public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityGroupListBinding>inflateInternal(inflater, R.layout.activity_group_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityGroupListBinding>inflateInternal(inflater, R.layout.activity_group_list, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGroupListBinding bind(@NonNull View view) {
    return (ActivityGroupListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_group_list);
  }
}
