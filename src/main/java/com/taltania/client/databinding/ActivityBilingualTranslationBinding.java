package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityBilingualTranslationBinding extends ViewDataBinding {
  protected ActivityBilingualTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityBilingualTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityBilingualTranslationBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBilingualTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityBilingualTranslationBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBilingualTranslationBinding bind(@NonNull View view) {
    return (ActivityBilingualTranslationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bilingual_translation);
  }
}
