package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivitySingleSpeechRecognitionBinding extends ViewDataBinding {
  protected ActivitySingleSpeechRecognitionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySingleSpeechRecognitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySingleSpeechRecognitionBinding>inflateInternal(inflater, R.layout.activity_single_speech_recognition, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySingleSpeechRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivitySingleSpeechRecognitionBinding>inflateInternal(inflater, R.layout.activity_single_speech_recognition, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySingleSpeechRecognitionBinding bind(@NonNull View view) {
    return (ActivitySingleSpeechRecognitionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_single_speech_recognition);
  }
}
