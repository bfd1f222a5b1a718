/*
 * Declares typed references to ten views of the bilingual-translation detail layout. An instance
 * comes from one of three factories: inflate with a parent, inflate without one, or bind to a view
 * already inflated from that layout. Each factory passes the layout resource and the default
 * binding component to ViewDataBinding, which builds the concrete subclass. The fields are set
 * once in the constructor and never reassigned.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityBilingualTranslationDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSourceLanguage;

  @NonNull
  public final TextView tvTargetLanguage;

  @NonNull
  public final RecyclerView recyclerViewTranslations;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final ImageView btnIcon;

  /**
   * Subclasses pass the views in this exact order. _localFieldCount sizes the base class's table
   * of observed fields.
   */
  protected ActivityBilingualTranslationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      TextView tvTitle,
      TextView tvShare,
      TextView tvSourceLanguage,
      TextView tvTargetLanguage,
      RecyclerView recyclerViewTranslations,
      SeekBar seekBar,
      TextView tvStartTime,
      TextView tvEndTime,
      ImageView btnIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvShare = tvShare;
    this.tvSourceLanguage = tvSourceLanguage;
    this.tvTargetLanguage = tvTargetLanguage;
    this.recyclerViewTranslations = recyclerViewTranslations;
    this.seekBar = seekBar;
    this.tvStartTime = tvStartTime;
    this.tvEndTime = tvEndTime;
    this.btnIcon = btnIcon;
  }

  /**
   * When attachToRoot is true, the inflated view is added to root. When it is false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityBilingualTranslationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityBilingualTranslationDetailBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBilingualTranslationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityBilingualTranslationDetailBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view tree that already exists. The cast holds only if the view came from
   * activity_bild_translation_detail's own layout resource, activity_bilingual_translation_detail.
   */
  public static ActivityBilingualTranslationDetailBinding bind(@NonNull View view) {
    return (ActivityBilingualTranslationDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bilingual_translation_detail);
  }
}
