/*
 * Declares typed references to the activity_contact layout's back ImageView and its two
 * RecyclerViews. Static factories either inflate that layout or wrap an existing view, using the
 * default binding component. Concrete subclasses look the views up and hand them to the protected
 * constructor, which stores them in final fields. The single-argument inflate passes a null parent
 * and attachToRoot false, so the caller gets a detached tree.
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

public abstract class ActivityContactBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView contactUsList;

  @NonNull
  public final RecyclerView contactUsListSecond;

  protected ActivityContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      RecyclerView contactUsList,
      RecyclerView contactUsListSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.contactUsList = contactUsList;
    this.contactUsListSecond = contactUsListSecond;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityContactBinding>inflateInternal(inflater, R.layout.activity_contact, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityContactBinding>inflateInternal(inflater, R.layout.activity_contact, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityContactBinding bind(@NonNull View view) {
    // Builds the binding for a view tree already inflated from activity_contact and casts it to
    // this type.
    return (ActivityContactBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_contact);
  }
}
