/*
 * Gives typed access to the back ImageView and the RecyclerView of the activity_ai_translation_his
 * layout. The binding is made either by inflating that layout or by binding a view already
 * inflated from it, and all three factories pass DataBindingUtil's default component. The concrete
 * subclass finds the two views and hands them in through the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAiTranslationHisBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recycler;

  protected ActivityAiTranslationHisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      RecyclerView recycler) {
    // The superclass must be set up before the view fields are assigned, and _localFieldCount
    // tells it how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recycler = recycler;
  }

  @NonNull
  public static ActivityAiTranslationHisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityAiTranslationHisBinding>inflateInternal(inflater, R.layout.activity_ai_translation_his, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAiTranslationHisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // itself, and no parent layout params are applied to it.
    return ViewDataBinding.<ActivityAiTranslationHisBinding>inflateInternal(inflater, R.layout.activity_ai_translation_his, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Does not inflate anything: the view must already come from activity_ai_translation_his, and
   * the cast assumes the binding found for it is of this type.
   */
  public static ActivityAiTranslationHisBinding bind(@NonNull View view) {
    return (ActivityAiTranslationHisBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ai_translation_his);
  }
}
