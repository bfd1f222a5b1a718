package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivitySceneContentBinding extends ViewDataBinding {
  protected ActivitySceneContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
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
    return (ActivitySceneContentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_scene_content);
  }
}
