/*
 * Exposes the single ivBack ImageView of the activity_question layout and offers static factories
 * that inflate that layout or bind an existing view of it.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityQuestionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  protected ActivityQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
  }

  /**
   * Passes the parent and attachToRoot through, so layout parameters are resolved against root;
   * with attachToRoot true the root view is also added to it.
   */
  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityQuestionBinding>inflateInternal(inflater, R.layout.activity_question, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityQuestionBinding>inflateInternal(inflater, R.layout.activity_question, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the binding for a view already inflated from activity_question, cast to this type.
   */
  public static ActivityQuestionBinding bind(@NonNull View view) {
    return (ActivityQuestionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_question);
  }
}
