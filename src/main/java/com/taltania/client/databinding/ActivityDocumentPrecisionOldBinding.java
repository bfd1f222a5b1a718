/*
 * Binding base for activity_document_precision_old that exposes no view fields, only the root that
 * ViewDataBinding keeps. The static inflate and bind methods defer to ViewDataBinding with the
 * default binding component, which yields the concrete subclass for this layout.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDocumentPrecisionOldBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, because no views beyond the root are exposed.
   */
  protected ActivityDocumentPrecisionOldBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityDocumentPrecisionOldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDocumentPrecisionOldBinding>inflateInternal(inflater, R.layout.activity_document_precision_old, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDocumentPrecisionOldBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDocumentPrecisionOldBinding>inflateInternal(inflater, R.layout.activity_document_precision_old, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that was already inflated, instead of inflating a new one, using the default
   * binding component.
   */
  public static ActivityDocumentPrecisionOldBinding bind(@NonNull View view) {
    return (ActivityDocumentPrecisionOldBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_document_precision_old);
  }
}
