/*
 * Typed view holder for the activity_ai_summary layout: a back button, a progress text, a
 * ScrollView and the summary text. The inflate methods build that layout through ViewDataBinding
 * with the default component, and bind wraps a view already inflated from it.
 * ActivityAiSummaryBindingImpl supplies the four views.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAiSummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvSummaryContent;

  /**
   * Parameters follow slots 1 to 4 of the subclass's mapped array; _localFieldCount is 0 for this
   * layout.
   */
  protected ActivityAiSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back,
      TextView tvProgress,
      ScrollView scrollView,
      TextView tvSummaryContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.tvProgress = tvProgress;
    this.scrollView = scrollView;
    this.tvSummaryContent = tvSummaryContent;
  }

  @NonNull
  public static ActivityAiSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityAiSummaryBinding>inflateInternal(inflater, R.layout.activity_ai_summary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAiSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied.
    return ViewDataBinding.<ActivityAiSummaryBinding>inflateInternal(inflater, R.layout.activity_ai_summary, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAiSummaryBinding bind(@NonNull View view) {
    // The lookup uses the activity_ai_summary layout id, so view should be that layout's root.
    return (ActivityAiSummaryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ai_summary);
  }
}
