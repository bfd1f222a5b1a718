/*
 * Exposes the activity_bilingual_translation layout's back ImageView, source-language
 * LinearLayout, source and target language TextViews, translations RecyclerView and start Button
 * as non-null final fields. The binding comes from inflating the layout or from binding a view
 * already inflated from it, and each path passes DataBindingUtil's default component to
 * ViewDataBinding. A concrete subclass supplies the six views through the protected constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityBilingualTranslationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llSourceLanguage;

  @NonNull
  public final TextView tvSourceLanguage;

  @NonNull
  public final TextView tvTargetLanguage;

  @NonNull
  public final RecyclerView recyclerViewTranslations;

  @NonNull
  public final Button btnStartTranslation;

  /**
   * Arguments are taken by position, and tvSourceLanguage and tvTargetLanguage share a type, so
   * swapping them compiles but exchanges the two labels.
   */
  protected ActivityBilingualTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      LinearLayout llSourceLanguage,
      TextView tvSourceLanguage,
      TextView tvTargetLanguage,
      RecyclerView recyclerViewTranslations,
      Button btnStartTranslation) {
    // The superclass is initialised first, with the count of observable fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.llSourceLanguage = llSourceLanguage;
    this.tvSourceLanguage = tvSourceLanguage;
    this.tvTargetLanguage = tvTargetLanguage;
    this.recyclerViewTranslations = recyclerViewTranslations;
    this.btnStartTranslation = btnStartTranslation;
  }

  @NonNull
  public static ActivityBilingualTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent gives the root that parent's layout params, and attachToRoot decides
    // whether the root is also added to it.
    return ViewDataBinding.<ActivityBilingualTranslationBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBilingualTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root.
    return ViewDataBinding.<ActivityBilingualTranslationBinding>inflateInternal(inflater, R.layout.activity_bilingual_translation, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBilingualTranslationBinding bind(@NonNull View view) {
    // Does not inflate; the view must come from activity_bilingual_translation, and the cast
    // assumes the binding found for it is this type.
    return (ActivityBilingualTranslationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_bilingual_translation);
  }
}
