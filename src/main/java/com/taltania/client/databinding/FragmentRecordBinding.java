/*
 * Exposes five TextViews of the fragment_record layout as typed public fields. The inflate methods
 * inflate the layout with the default binding component, optionally attaching it to a parent, and
 * bind wraps a tree that is already inflated. The protected constructor receives the views a
 * subclass found and stores them without further checks.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentRecordBinding extends ViewDataBinding {
  @NonNull
  public final TextView clickSimultaneousRecord;

  @NonNull
  public final TextView clickVoiceRecord;

  @NonNull
  public final TextView clickImageRecord;

  @NonNull
  public final TextView clickDocRecord;

  @NonNull
  public final TextView clickAudioRecord;

  /**
   * Calls ViewDataBinding with the component, root and observable field count before assigning the
   * five views in the order the subclass passes them.
   */
  protected FragmentRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clickSimultaneousRecord,
      TextView clickVoiceRecord,
      TextView clickImageRecord,
      TextView clickDocRecord,
      TextView clickAudioRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickSimultaneousRecord = clickSimultaneousRecord;
    this.clickVoiceRecord = clickVoiceRecord;
    this.clickImageRecord = clickImageRecord;
    this.clickDocRecord = clickDocRecord;
    this.clickAudioRecord = clickAudioRecord;
  }

  /**
   * With attachToRoot true the result's root is added to the given parent; with false the parent
   * is used only for layout parameters.
   */
  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRecordBinding>inflateInternal(inflater, R.layout.fragment_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRecordBinding>inflateInternal(inflater, R.layout.fragment_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Does not inflate; it expects the root of a fragment_record tree and casts the binding found to
   * this type.
   */
  public static FragmentRecordBinding bind(@NonNull View view) {
    return (FragmentRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_record);
  }
}
