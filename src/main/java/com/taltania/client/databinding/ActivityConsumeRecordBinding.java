/*
 * Declares typed references to the views of the activity_consume_record layout and offers static
 * ways to obtain them: a back ImageView, a tip View, a TwinklingRefreshLayout and a RecyclerView.
 * Both inflate overloads inflate the layout with the default binding component and return the
 * binding for the new views. bind wraps a view tree that already exists. Subclasses pass the views
 * they looked up to the protected constructor, which only stores them.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityConsumeRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View viewTip;

  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView contactUsList;

  protected ActivityConsumeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack,
      View viewTip,
      TwinklingRefreshLayout refreshLayout,
      RecyclerView contactUsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.viewTip = viewTip;
    this.refreshLayout = refreshLayout;
    this.contactUsList = contactUsList;
  }

  @NonNull
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityConsumeRecordBinding>inflateInternal(inflater, R.layout.activity_consume_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToRoot false returns the inflated tree detached, for the
    // caller to add to a parent.
    return ViewDataBinding.<ActivityConsumeRecordBinding>inflateInternal(inflater, R.layout.activity_consume_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityConsumeRecordBinding bind(@NonNull View view) {
    // The cast assumes the binding found for the view was built for activity_consume_record.
    return (ActivityConsumeRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_consume_record);
  }
}
