package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDocumentPrecisionBinding extends ViewDataBinding {
  protected ActivityDocumentPrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDocumentPrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDocumentPrecisionBinding>inflateInternal(inflater, R.layout.activity_document_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDocumentPrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDocumentPrecisionBinding>inflateInternal(inflater, R.layout.activity_document_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDocumentPrecisionBinding bind(@NonNull View view) {
    return (ActivityDocumentPrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_document_precision);
  }
}
