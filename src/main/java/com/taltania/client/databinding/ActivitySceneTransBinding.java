/*
 * Holds non-null references to a back image, a language label and a RecyclerView from
 * R.layout.activity_scene_trans. Static factories create the concrete binding, either by inflating
 * that layout through ViewDataBinding.inflateInternal or by wrapping a root that is already
 * inflated through bind. Both paths use DataBindingUtil's default component.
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

public abstract class ActivitySceneTransBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The parameter order must match the order in which the subclass passes its cast array slots.
   */
  protected ActivitySceneTransBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvLanguage,
      RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvLanguage = tvLanguage;
    this.recycler = recycler;
  }

  @NonNull
  public static ActivitySceneTransBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySceneTransBinding>inflateInternal(inflater, R.layout.activity_scene_trans, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySceneTransBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the returned root is detached, and the caller places
    // it into a container.
    return ViewDataBinding.<ActivitySceneTransBinding>inflateInternal(inflater, R.layout.activity_scene_trans, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySceneTransBinding bind(@NonNull View view) {
    return (ActivitySceneTransBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_scene_trans);
  }
}
