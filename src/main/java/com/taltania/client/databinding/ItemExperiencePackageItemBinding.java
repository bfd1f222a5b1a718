/*
 * Binds the item_experience_package_item layout, a FrameLayout root holding a selection icon,
 * duration value and unit texts, a new-user label and a price text. inflate creates the view tree
 * and defers to bind, which resolves each child and either returns the binding or throws a
 * NullPointerException naming the first child not found. The root is exposed twice, as the private
 * rootView returned by getRoot and as the public cardPackage, and both fields refer to the same
 * object.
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

public final class ItemExperiencePackageItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * bind takes this from the root view rather than searching the children, so it is never
     * null-checked.
     */
    @NonNull
    public final FrameLayout cardPackage;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView tvDurationUnit;

    @NonNull
    public final TextView tvDurationValue;

    @NonNull
    public final TextView tvNewUser;

    @NonNull
    public final TextView tvPrice;

    private ItemExperiencePackageItemBinding(@NonNull FrameLayout rootView,
        @NonNull FrameLayout cardPackage, @NonNull ImageView ivSelected,
        @NonNull TextView tvDurationUnit, @NonNull TextView tvDurationValue,
        @NonNull TextView tvNewUser, @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.cardPackage = cardPackage;
        this.ivSelected = ivSelected;
        this.tvDurationUnit = tvDurationUnit;
        this.tvDurationValue = tvDurationValue;
        this.tvNewUser = tvNewUser;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExperiencePackageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExperiencePackageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout params; attaching happens only through addView
        // below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_experience_package_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExperiencePackageItemBinding bind(@NonNull View view) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            // The root is cast first, before any lookup, so a root that is not a FrameLayout fails
            // with ClassCastException even when every child is present.
            FrameLayout cardPackage = (FrameLayout) view;

            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(view, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.tv_duration_unit;
            TextView tvDurationUnit = ViewBindings.findChildViewById(view, id);
            if (tvDurationUnit == null) {
                break missingId;
            }

            id = R.id.tv_duration_value;
            TextView tvDurationValue = ViewBindings.findChildViewById(view, id);
            if (tvDurationValue == null) {
                break missingId;
            }

            id = R.id.tv_new_user;
            TextView tvNewUser = ViewBindings.findChildViewById(view, id);
            if (tvNewUser == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(view, id);
            if (tvPrice == null) {
                break missingId;
            }

            // For a complete layout, all five child lookups succeed, and the root fills both the
            // rootView and cardPackage slots.
            return new ItemExperiencePackageItemBinding((FrameLayout) view, cardPackage, ivSelected,
                tvDurationUnit, tvDurationValue, tvNewUser, tvPrice);
        }
        // id still holds the resource of the lookup that broke out, for example R.id.tv_new_user
        // when the three lookups before it succeeded.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
