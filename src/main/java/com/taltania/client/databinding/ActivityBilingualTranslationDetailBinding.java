package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityBilingualTranslationDetailBinding extends ViewDataBinding {
  protected ActivityBilingualTranslationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityBilingualTranslationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityBilingualTranslationDetailBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBilingualTranslationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityBilingualTranslationDetailBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBilingualTranslationDetailBinding bind(@NonNull View view) {
    return (ActivityBilingualTranslationDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bilingual_translation_detail);
  }
}
