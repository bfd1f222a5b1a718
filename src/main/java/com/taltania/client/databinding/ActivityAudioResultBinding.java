package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAudioResultBinding extends ViewDataBinding {
  protected ActivityAudioResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAudioResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityAudioResultBinding>inflateInternal(inflater, R.layout.activity_audio_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAudioResultBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityAudioResultBinding>inflateInternal(inflater, R.layout.activity_audio_result, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAudioResultBinding bind(@NonNull View view) {
    return (ActivityAudioResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_audio_result);
  }
}
