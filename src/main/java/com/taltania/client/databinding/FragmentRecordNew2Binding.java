/*
 * Wraps the fragment_record_new2 layout, which maps no views by id, so the class adds only factory
 * methods. They either inflate the layout with the default binding component or bind an existing
 * root view.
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

public abstract class FragmentRecordNew2Binding extends ViewDataBinding {
  /**
   * Passes only the component, root and observable field count on, since there are no view fields
   * to assign.
   */
  protected FragmentRecordNew2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentRecordNew2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRecordNew2Binding>inflateInternal(inflater, R.layout.fragment_record_new2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching; the caller must place the returned root in a
   * container.
   */
  @NonNull
  public static FragmentRecordNew2Binding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRecordNew2Binding>inflateInternal(inflater, R.layout.fragment_record_new2, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRecordNew2Binding bind(@NonNull View view) {
    return (FragmentRecordNew2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_record_new2);
  }
}
