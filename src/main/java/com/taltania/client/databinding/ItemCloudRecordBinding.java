/*
 * Binds the views of the item_cloud_record layout to typed fields, so an item can reach its two
 * icons, container, three text views and divider without repeated lookups. Callers either inflate
 * the layout, which then goes through bind, or pass an already inflated root straight to bind.
 * bind throws a NullPointerException naming the first child it cannot find, and the instance it
 * returns keeps the root and child references for its lifetime.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

/**
 * All fields are final and set once by the private constructor, so a binding can only be obtained
 * through inflate or bind.
 */
public final class ItemCloudRecordBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvType;

    @NonNull
    public final View viewLine;

    private ItemCloudRecordBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheck,
        @NonNull ImageView ivMore, @NonNull LinearLayout llContainer, @NonNull TextView tvTime,
        @NonNull TextView tvTitle, @NonNull TextView tvType, @NonNull View viewLine) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.ivMore = ivMore;
        this.llContainer = llContainer;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.tvType = tvType;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCloudRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCloudRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attaching is left to the explicit addView below, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_cloud_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCloudRecordBinding bind(@NonNull View view) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        // If every lookup succeeds the block returns, so reaching the code after it means a break
        // left id on the failing resource; for example, with iv_check found and iv_more absent, id
        // is R.id.iv_more.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(view, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(view, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(view, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(view, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_type;
            TextView tvType = ViewBindings.findChildViewById(view, id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(view, id);
            if (viewLine == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new ItemCloudRecordBinding((RelativeLayout) view, ivCheck, ivMore, llContainer,
                tvTime, tvTitle, tvType, viewLine);
        }
        // Turns the numeric id into its resource name so the message shows which view the layout
        // lacks.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
