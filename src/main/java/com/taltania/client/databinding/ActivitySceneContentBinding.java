/*
 * Holds non-null references to the back and icon images, the scene title text and a RecyclerView
 * from R.layout.activity_scene_content, plus static factories that create the concrete binding.
 * inflate builds the view tree through ViewDataBinding.inflateInternal. bind wraps a root that
 * already exists, and both use DataBindingUtil's default component.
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

public abstract class ActivitySceneContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvSceneTitle;

  @NonNull
  public final RecyclerView recycler;

  /**
   * ivBack and ivIcon share the ImageView type, so swapping their argument order would compile yet
   * bind each field to the other view.
   */
  protected ActivitySceneContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      ImageView ivIcon,
      TextView tvSceneTitle,
      RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.tvSceneTitle = tvSceneTitle;
    this.recycler = recycler;
  }

  @NonNull
  public static ActivitySceneContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySceneContentBinding>inflateInternal(inflater, R.layout.activity_scene_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySceneContentBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivitySceneContentBinding>inflateInternal(inflater, R.layout.activity_scene_content, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySceneContentBinding bind(@NonNull View view) {
    // The view passed in must be the root of this layout. The result is cast, so a binding of
    // another type would throw ClassCastException.
    return (ActivitySceneContentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_scene_content);
  }
}
