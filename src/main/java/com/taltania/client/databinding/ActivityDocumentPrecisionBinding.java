/*
 * Gives activity code typed, final handles to the eight views of the activity_document_precision
 * layout: two ImageViews, a LinearLayout and five TextViews. Instances come only from the static
 * inflate and bind methods, which defer to ViewDataBinding and return the layout's concrete
 * subclass. The protected constructor just stores the views it is handed.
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

public abstract class ActivityDocumentPrecisionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView translateFrom;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView translateTo;

  @NonNull
  public final TextView tvDocDesc;

  @NonNull
  public final LinearLayout documentTxtUpload;

  @NonNull
  public final TextView tvRecord;

  /**
   * The eight view parameters follow the slot order of the concrete subclass. back and ivFlag are
   * both ImageViews, so trading them would compile but swap the two fields.
   */
  protected ActivityDocumentPrecisionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutTitle,
      TextView translateFrom,
      ImageView ivFlag,
      TextView translateTo,
      TextView tvDocDesc,
      LinearLayout documentTxtUpload,
      TextView tvRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutTitle = aboutTitle;
    this.translateFrom = translateFrom;
    this.ivFlag = ivFlag;
    this.translateTo = translateTo;
    this.tvDocDesc = tvDocDesc;
    this.documentTxtUpload = documentTxtUpload;
    this.tvRecord = tvRecord;
  }

  /**
   * Inflates R.layout.activity_document_precision into root when attachToRoot is true. Otherwise
   * root only supplies layout parameters, and the caller must attach the returned view.
   */
  @NonNull
  public static ActivityDocumentPrecisionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityDocumentPrecisionBinding>inflateInternal(inflater, R.layout.activity_document_precision, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDocumentPrecisionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityDocumentPrecisionBinding>inflateInternal(inflater, R.layout.activity_document_precision, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDocumentPrecisionBinding bind(@NonNull View view) {
    return (ActivityDocumentPrecisionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_document_precision);
  }
}
