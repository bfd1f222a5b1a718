/*
 * Binds the home banner item layout, exposing its single ImageView under a ConstraintLayout root.
 * inflate produces the view detached, attaches it only on request, and delegates to bind. bind
 * succeeds only if bannerhome_img is present.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class BannerItemhomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bannerhomeImg;

    private BannerItemhomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bannerhomeImg) {
        this.rootView = rootView;
        this.bannerhomeImg = bannerhomeImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerItemhomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces an unattached banner item with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerItemhomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached keeps the returned view as the layout root, which bind then casts.
        // Attaching is done by hand below and throws if parent is null.
        View root = inflater.inflate(R.layout.banner_itemhome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerItemhomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With a single required view, the missing-ID path can only ever report
            // bannerhome_img.
            id = R.id.bannerhome_img;
            ImageView bannerhomeImg = ViewBindings.findChildViewById(rootView, id);
            if (bannerhomeImg == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout root is not a ConstraintLayout.
            return new BannerItemhomeBinding((ConstraintLayout) rootView, bannerhomeImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
