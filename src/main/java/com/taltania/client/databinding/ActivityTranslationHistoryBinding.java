/*
 * Holds typed references to the back button, title, swipe-to-refresh container and list of the
 * activity_translation_history layout. The inflate methods and bind create an instance through the
 * AndroidX data binding library, and the constructor keeps each located view in a final field.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityTranslationHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView historyList;

  /**
   * Views arrive in slot order 1 to 4 of the subclass table, so parameters of the same type must
   * not be reordered.
   */
  protected ActivityTranslationHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutTitle,
      SwipeRefreshLayout swipeRefresh,
      RecyclerView historyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutTitle = aboutTitle;
    this.swipeRefresh = swipeRefresh;
    this.historyList = historyList;
  }

  /**
   * root only supplies layout parameters unless attachToRoot is true. With false, the caller adds
   * getRoot() to a parent itself.
   */
  @NonNull
  public static ActivityTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityTranslationHistoryBinding>inflateInternal(inflater, R.layout.activity_translation_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root view is neither attached nor given layout parameters.
   */
  @NonNull
  public static ActivityTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityTranslationHistoryBinding>inflateInternal(inflater, R.layout.activity_translation_history, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must have been inflated from activity_translation_history for the cast to hold.
   */
  public static ActivityTranslationHistoryBinding bind(@NonNull View view) {
    return (ActivityTranslationHistoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_translation_history);
  }
}
