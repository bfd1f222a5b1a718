/*
 * Exposes the six views of the activity_doc_result layout as typed, final fields, so activity code
 * can reach them without looking each one up. The static inflate and bind methods hand the work to
 * ViewDataBinding, which builds the concrete subclass for this layout. The protected constructor
 * receives views that have already been located and only stores them.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityDocResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView aboutSave;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final LinearLayout loadingContainer;

  /**
   * Takes the views in a fixed order that the subclass must match argument for argument. Four
   * parameters are TextViews, so swapping two of them would still compile but wire the fields to
   * the wrong widgets.
   */
  protected ActivityDocResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutTitle,
      TextView aboutSave,
      TextView tvRefresh,
      TextView tvContent,
      LinearLayout loadingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutTitle = aboutTitle;
    this.aboutSave = aboutSave;
    this.tvRefresh = tvRefresh;
    this.tvContent = tvContent;
    this.loadingContainer = loadingContainer;
  }

  @NonNull
  public static ActivityDocResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDocResultBinding>inflateInternal(inflater, R.layout.activity_doc_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and without attaching, so the caller must add the returned root to
   * a hierarchy itself.
   */
  @NonNull
  public static ActivityDocResultBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDocResultBinding>inflateInternal(inflater, R.layout.activity_doc_result, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDocResultBinding bind(@NonNull View view) {
    return (ActivityDocResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_doc_result);
  }
}
