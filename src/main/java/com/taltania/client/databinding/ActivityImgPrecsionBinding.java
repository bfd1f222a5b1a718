package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityImgPrecsionBinding extends ViewDataBinding {
  protected ActivityImgPrecsionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityImgPrecsionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityImgPrecsionBinding>inflateInternal(inflater, R.layout.activity_img_precsion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityImgPrecsionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityImgPrecsionBinding>inflateInternal(inflater, R.layout.activity_img_precsion, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityImgPrecsionBinding bind(@NonNull View view) {
    return (ActivityImgPrecsionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_img_precsion);
  }
}
