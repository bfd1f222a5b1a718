/*
 * Binds the item_group layout, whose ConstraintLayout root holds arrow and folder icons plus
 * create-time and group-name texts. inflate builds the tree and calls bind, and bind can also be
 * used on a root inflated by other code. Each child is looked up in the order the fields appear,
 * and the first absent one aborts with a NullPointerException naming it.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

/**
 * 分组列表
 */
public final class ItemGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivFolder;

    @NonNull
    public final TextView tvCreateTime;

    @NonNull
    public final TextView tvGroupName;

    private ItemGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
        @NonNull ImageView ivFolder, @NonNull TextView tvCreateTime, @NonNull TextView tvGroupName) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivFolder = ivFolder;
        this.tvCreateTime = tvCreateTime;
        this.tvGroupName = tvGroupName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // container; addView then attaches it, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGroupBinding bind(@NonNull View view) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        // A successful pass returns from inside the block, so control only falls out of it through
        // a break, with id set to the failing lookup; for instance, id is R.id.tv_create_time when
        // both icons exist but that text view does not.
        missingId: {
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(view, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_folder;
            ImageView ivFolder = ViewBindings.findChildViewById(view, id);
            if (ivFolder == null) {
                break missingId;
            }

            id = R.id.tv_create_time;
            TextView tvCreateTime = ViewBindings.findChildViewById(view, id);
            if (tvCreateTime == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            TextView tvGroupName = ViewBindings.findChildViewById(view, id);
            if (tvGroupName == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; another type throws ClassCastException.
            return new ItemGroupBinding((ConstraintLayout) view, ivArrow, ivFolder, tvCreateTime,
                tvGroupName);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
