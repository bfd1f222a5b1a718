package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDialogTranslationBinding extends ViewDataBinding {
  protected ActivityDialogTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDialogTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDialogTranslationBinding>inflateInternal(inflater, R.layout.activity_dialog_translation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDialogTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDialogTranslationBinding>inflateInternal(inflater, R.layout.activity_dialog_translation, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDialogTranslationBinding bind(@NonNull View view) {
    return (ActivityDialogTranslationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_dialog_translation);
  }
}
