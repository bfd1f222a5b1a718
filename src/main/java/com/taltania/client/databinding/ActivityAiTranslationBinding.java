package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAiTranslationBinding extends ViewDataBinding {
  protected ActivityAiTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAiTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityAiTranslationBinding>inflateInternal(inflater, R.layout.activity_ai_translation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAiTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityAiTranslationBinding>inflateInternal(inflater, R.layout.activity_ai_translation, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAiTranslationBinding bind(@NonNull View view) {
    return (ActivityAiTranslationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ai_translation);
  }
}
