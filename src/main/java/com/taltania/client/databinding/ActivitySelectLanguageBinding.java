/*
 * Holds non-null references to the back image, a title, a search field, a SideBar widget and a
 * RecyclerView list from R.layout.activity_select_language. Static inflate and bind factories
 * produce the concrete binding. They go through ViewDataBinding with the layout id and
 * DataBindingUtil's default component, and that binding then sets these fields via the protected
 * constructor.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.taltania.client.widget.SideBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivitySelectLanguageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final RecyclerView languageList;

  /**
   * Each argument is copied straight into its field. The order must match the subclass's call,
   * where SideBar sits fourth and the RecyclerView fifth.
   */
  protected ActivitySelectLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView aboutTitle,
      EditText etSearch,
      SideBar sideBar,
      RecyclerView languageList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.aboutTitle = aboutTitle;
    this.etSearch = etSearch;
    this.sideBar = sideBar;
    this.languageList = languageList;
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root; when false, root at most
    // supplies layout parameters.
    return ViewDataBinding.<ActivitySelectLanguageBinding>inflateInternal(inflater, R.layout.activity_select_language, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivitySelectLanguageBinding>inflateInternal(inflater, R.layout.activity_select_language, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectLanguageBinding bind(@NonNull View view) {
    // The view must be the root of this layout, and the result is cast to this type.
    return (ActivitySelectLanguageBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_select_language);
  }
}
