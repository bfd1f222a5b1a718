/*
 * Wraps one inflated translation-history row so callers get its name, status, time and type text
 * views and its divider as typed fields instead of doing their own ID lookups. Both inflate
 * overloads end in bind. bind resolves every child by ID and either returns a complete binding or
 * throws, so an instance never holds a missing field. The private constructor leaves bind as the
 * only way to obtain one.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class AdapterTranslationHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTranName;

    @NonNull
    public final TextView tvTranStatus;

    @NonNull
    public final TextView tvTranTime;

    @NonNull
    public final TextView tvTranType;

    @NonNull
    public final View viewDivider;

    private AdapterTranslationHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTranName,
            @NonNull TextView tvTranStatus, @NonNull TextView tvTranTime, @NonNull TextView tvTranType,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.tvTranName = tvTranName;
        this.tvTranStatus = tvTranStatus;
        this.tvTranTime = tvTranTime;
        this.tvTranType = tvTranType;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so the returned View is the layout's own root
        // rather than the parent, and attaching is done by hand afterwards. If attachToParent is
        // true and parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.adapter_translation_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterTranslationHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID into id before searching, so when a break leaves the block, id
        // still holds the ID of the view that was not found. For example, a row lacking
        // tv_tran_status stops at that step and reports that ID without checking the later views.
        missingId: {
            id = R.id.tv_tran_name;
            TextView tvTranName = ViewBindings.findChildViewById(rootView, id);
            if (tvTranName == null) {
                break missingId;
            }

            id = R.id.tv_tran_status;
            TextView tvTranStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTranStatus == null) {
                break missingId;
            }

            id = R.id.tv_tran_time;
            TextView tvTranTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTranTime == null) {
                break missingId;
            }

            id = R.id.tv_tran_type;
            TextView tvTranType = ViewBindings.findChildViewById(rootView, id);
            if (tvTranType == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The cast requires the layout's top-level view to be a LinearLayout; any other root
            // class throws ClassCastException here.
            return new AdapterTranslationHistoryBinding((LinearLayout) rootView, tvTranName, tvTranStatus, tvTranTime,
                tvTranType, viewDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
