/*
 * Gives typed access to the five id-tagged views of the image result layout (back button, save and
 * refresh texts, picture and loading container) and static methods to inflate or bind it through
 * the data binding library's default component. The library creates the concrete subclass, which
 * passes those views to the protected constructor.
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

public abstract class ActivityImgResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutSave;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final LinearLayout loadingContainer;

  /**
   * Meant for subclasses. Views are stored in parameter order into final fields, so they cannot be
   * swapped after construction.
   */
  protected ActivityImgResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutSave,
      TextView tvRefresh,
      ImageView ivPic,
      LinearLayout loadingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutSave = aboutSave;
    this.tvRefresh = tvRefresh;
    this.ivPic = ivPic;
    this.loadingContainer = loadingContainer;
  }

  @NonNull
  public static ActivityImgResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The new tree is added to root only when attachToRoot is true. A null root means no parent
    // layout params are applied.
    return ViewDataBinding.<ActivityImgResultBinding>inflateInternal(inflater, R.layout.activity_img_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityImgResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false, so the caller attaches the returned root view.
    return ViewDataBinding.<ActivityImgResultBinding>inflateInternal(inflater, R.layout.activity_img_result, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityImgResultBinding bind(@NonNull View view) {
    // Binds an existing view inflated from activity_img_result and casts the result to this type.
    return (ActivityImgResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_img_result);
  }
}
