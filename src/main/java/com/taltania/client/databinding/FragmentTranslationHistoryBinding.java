/*
 * Base binding for the fragment_translation_history layout, exposing a TwinklingRefreshLayout and
 * the RecyclerView it is paired with. The concrete subclass fills both fields from mapped slots 1
 * and 2. inflate and bind are the ways to obtain an instance.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentTranslationHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvRecord;

  protected FragmentTranslationHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TwinklingRefreshLayout refreshLayout,
      RecyclerView rvRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvRecord = rvRecord;
  }

  @NonNull
  public static FragmentTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params, and the caller must add the
    // returned root itself.
    return ViewDataBinding.<FragmentTranslationHistoryBinding>inflateInternal(inflater, R.layout.fragment_translation_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is returned detached.
    return ViewDataBinding.<FragmentTranslationHistoryBinding>inflateInternal(inflater, R.layout.fragment_translation_history, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTranslationHistoryBinding bind(@NonNull View view) {
    // The cast assumes the view came from R.layout.fragment_translation_history.
    return (FragmentTranslationHistoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_translation_history);
  }
}
