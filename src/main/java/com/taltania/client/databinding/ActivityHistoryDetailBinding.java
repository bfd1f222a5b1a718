/*
 * Exposes typed, non-null references to the eleven id-tagged views of the history detail layout,
 * and creates or attaches instances of it. The static inflate and bind methods go through the data
 * binding library with its default component. The library picks the concrete subclass, which
 * passes the views to the protected constructor in declaration order.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityHistoryDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final RecyclerView rvTranslate;

  @NonNull
  public final LinearLayout llAi;

  @NonNull
  public final LinearLayout btnAiSummary;

  @NonNull
  public final LinearLayout llAiMindmap;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final ImageView btnIcon;

  /**
   * Meant for subclasses. _localFieldCount is the number of observable fields the subclass tracks.
   * Each view is stored once into a final field, so the references stay fixed for the life of the
   * binding.
   */
  protected ActivityHistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutTitle,
      TextView tvShare,
      RecyclerView rvTranslate,
      LinearLayout llAi,
      LinearLayout btnAiSummary,
      LinearLayout llAiMindmap,
      SeekBar seekBar,
      TextView tvStartTime,
      TextView tvEndTime,
      ImageView btnIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutTitle = aboutTitle;
    this.tvShare = tvShare;
    this.rvTranslate = rvTranslate;
    this.llAi = llAi;
    this.btnAiSummary = btnAiSummary;
    this.llAiMindmap = llAiMindmap;
    this.seekBar = seekBar;
    this.tvStartTime = tvStartTime;
    this.tvEndTime = tvEndTime;
    this.btnIcon = btnIcon;
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With a null root, no parent
    // layout params are applied to the inflated root.
    return ViewDataBinding.<ActivityHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_history_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false, so the caller must
    // add the returned root view itself.
    return ViewDataBinding.<ActivityHistoryDetailBinding>inflateInternal(inflater, R.layout.activity_history_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHistoryDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_history_detail, using the default component, and
    // casts the result to this type.
    return (ActivityHistoryDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_history_detail);
  }
}
