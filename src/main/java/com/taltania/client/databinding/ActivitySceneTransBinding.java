package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivitySceneTransBinding extends ViewDataBinding {
  protected ActivitySceneTransBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySceneTransBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySceneTransBinding>inflateInternal(inflater, R.layout.activity_scene_trans, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySceneTransBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivitySceneTransBinding>inflateInternal(inflater, R.layout.activity_scene_trans, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySceneTransBinding bind(@NonNull View view) {
    return (ActivitySceneTransBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_scene_trans);
  }
}
