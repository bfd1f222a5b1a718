/*
 * Binds the item_membership layout, a FrameLayout root carrying a selection icon, a discount label
 * image and texts for daily duration, duration, original price and price. inflate creates the tree
 * and hands it to bind, which resolves each child and returns the binding or throws a
 * NullPointerException naming the first missing one. rootView and itemContainer both hold the root
 * itself.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class ItemMembershipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout itemContainer;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView tvDailyDuration;

    /**
     * Typed ImageView, and bind assigns the found view to an ImageView variable, so the element
     * with id tv_discount_label must be an ImageView or a ClassCastException is thrown there.
     */
    @NonNull
    public final ImageView tvDiscountLabel;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvPrice;

    private ItemMembershipBinding(@NonNull FrameLayout rootView,
        @NonNull FrameLayout itemContainer, @NonNull ImageView ivSelected,
        @NonNull TextView tvDailyDuration, @NonNull ImageView tvDiscountLabel,
        @NonNull TextView tvDuration, @NonNull TextView tvOriginalPrice,
        @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.ivSelected = ivSelected;
        this.tvDailyDuration = tvDailyDuration;
        this.tvDiscountLabel = tvDiscountLabel;
        this.tvDuration = tvDuration;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMembershipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMembershipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for the root's layout params; addView below attaches the root and
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_membership, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMembershipBinding bind(@NonNull View view) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            // itemContainer is the root cast to FrameLayout rather than a searched child, so it
            // has no missing-id check, and a root of another type throws ClassCastException before
            // any lookup.
            FrameLayout itemContainer = (FrameLayout) view;

            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(view, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.tv_daily_duration;
            TextView tvDailyDuration = ViewBindings.findChildViewById(view, id);
            if (tvDailyDuration == null) {
                break missingId;
            }

            id = R.id.tv_discount_label;
            ImageView tvDiscountLabel = ViewBindings.findChildViewById(view, id);
            if (tvDiscountLabel == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(view, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(view, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(view, id);
            if (tvPrice == null) {
                break missingId;
            }

            // With all six lookups passing, the root is cast a second time for rootView, so
            // rootView and itemContainer end up as the same reference.
            return new ItemMembershipBinding((FrameLayout) view, itemContainer, ivSelected,
                tvDailyDuration, tvDiscountLabel, tvDuration, tvOriginalPrice, tvPrice);
        }
        // id names the lookup that failed, for example R.id.tv_duration when the first three
        // children were found, and getResourceName turns it into the text shown in the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
