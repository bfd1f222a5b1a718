/*
 * Holds fourteen view references for the cloud-records layout. These are two title containers with
 * back icons, a search icon, a manage label and a search field, then a TwinklingRefreshLayout, a
 * RecyclerView, and a bottom bar with select-all, delete and cancel labels. Construction goes
 * through inflate or bind with the activity_cloud_records resource. The constructor assigns every
 * field once.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityCloudRecordsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout normalTitleLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView tvManage;

  @NonNull
  public final LinearLayout searchTitleLayout;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final EditText etSearch;

  /**
   * This type comes from the com.lcodecore.tkrefreshlayout library, so that library must be on the
   * classpath for this class to load.
   */
  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvCancel;

  /**
   * The fourteen views come in the order of the fields above. ImageView, LinearLayout and TextView
   * each repeat, so a subclass with a misordered argument list still compiles.
   */
  protected ActivityCloudRecordsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout normalTitleLayout,
      ImageView ivBack,
      TextView tvTitle,
      ImageView ivSearch,
      TextView tvManage,
      LinearLayout searchTitleLayout,
      ImageView ivBack2,
      EditText etSearch,
      TwinklingRefreshLayout refreshLayout,
      RecyclerView recyclerView,
      LinearLayout bottomBar,
      TextView tvSelectAll,
      TextView tvDelete,
      TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.normalTitleLayout = normalTitleLayout;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivSearch = ivSearch;
    this.tvManage = tvManage;
    this.searchTitleLayout = searchTitleLayout;
    this.ivBack2 = ivBack2;
    this.etSearch = etSearch;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.bottomBar = bottomBar;
    this.tvSelectAll = tvSelectAll;
    this.tvDelete = tvDelete;
    this.tvCancel = tvCancel;
  }

  /**
   * Inflates activity_cloud_records with the default binding component. root, if given, provides
   * layout parameters and becomes the parent when attachToRoot is true.
   */
  @NonNull
  public static ActivityCloudRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityCloudRecordsBinding>inflateInternal(inflater, R.layout.activity_cloud_records, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Creates the tree with no parent, so the caller must place the returned root view itself.
   */
  @NonNull
  public static ActivityCloudRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityCloudRecordsBinding>inflateInternal(inflater, R.layout.activity_cloud_records, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to an existing view from activity_cloud_records. If that view already has a binding
   * stored, the data binding library returns that one instead of creating a second.
   */
  public static ActivityCloudRecordsBinding bind(@NonNull View view) {
    return (ActivityCloudRecordsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_cloud_records);
  }
}
