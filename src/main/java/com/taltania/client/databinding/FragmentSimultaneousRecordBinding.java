/*
 * Base binding for the fragment_simultaneous_record layout. It exposes nine child views as public
 * final fields, typed as the concrete views the layout uses, including a TwinklingRefreshLayout
 * and a RecyclerView. The concrete subclass fills the fields from the mapped view tree in
 * constructor-argument order, and inflate and bind are the only entry points shown.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class FragmentSimultaneousRecordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cloudRecordEntry;

  @NonNull
  public final ImageView yundunWewhao;

  /**
   * Refresh container from the tkrefreshlayout library. Like every field here, it is assigned once
   * in the constructor.
   */
  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * btnMove, btnDelete and btnUpload are declared as TextView, so any code holding them must treat
   * them as TextView, not Button.
   */
  @NonNull
  public final TextView btnMove;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnUpload;

  /**
   * The view parameters after _localFieldCount must arrive in the same order as the fields. The
   * subclass passes array slots 1 to 9 in exactly this order.
   */
  protected FragmentSimultaneousRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cloudRecordEntry,
      ImageView yundunWewhao,
      TwinklingRefreshLayout refreshLayout,
      RecyclerView rvRecord,
      LinearLayout bottomLayout,
      TextView tvSelectAll,
      TextView btnMove,
      TextView btnDelete,
      TextView btnUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cloudRecordEntry = cloudRecordEntry;
    this.yundunWewhao = yundunWewhao;
    this.refreshLayout = refreshLayout;
    this.rvRecord = rvRecord;
    this.bottomLayout = bottomLayout;
    this.tvSelectAll = tvSelectAll;
    this.btnMove = btnMove;
    this.btnDelete = btnDelete;
    this.btnUpload = btnUpload;
  }

  @NonNull
  public static FragmentSimultaneousRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout params, and the caller must add the
    // returned view.
    return ViewDataBinding.<FragmentSimultaneousRecordBinding>inflateInternal(inflater, R.layout.fragment_simultaneous_record, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSimultaneousRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the result is detached.
    return ViewDataBinding.<FragmentSimultaneousRecordBinding>inflateInternal(inflater, R.layout.fragment_simultaneous_record, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSimultaneousRecordBinding bind(@NonNull View view) {
    // The cast assumes the view came from R.layout.fragment_simultaneous_record.
    return (FragmentSimultaneousRecordBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_simultaneous_record);
  }
}
