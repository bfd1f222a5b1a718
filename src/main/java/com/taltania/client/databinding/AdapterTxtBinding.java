/*
 * Gives typed access to the copy and repeat icons and the source and result text views of the
 * text-translation item layout, whose root is a ConstraintLayout. inflate always inflates the
 * layout detached, optionally adds it to the parent, and then passes it to bind. bind looks up the
 * four children in a fixed order and stops at the first one that is absent.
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

public final class AdapterTxtBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icCopy;

    @NonNull
    public final ImageView icRepeat;

    @NonNull
    public final TextView tvTranslate;

    @NonNull
    public final TextView tvTranslateResult;

    private AdapterTxtBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icCopy,
            @NonNull ImageView icRepeat, @NonNull TextView tvTranslate, @NonNull TextView tvTranslateResult) {
        this.rootView = rootView;
        this.icCopy = icCopy;
        this.icRepeat = icRepeat;
        this.tvTranslate = tvTranslate;
        this.tvTranslateResult = tvTranslateResult;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterTxtBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container, so its size
        // attributes are applied only once some caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced off here so that bind receives the layout root itself; passing true
        // would make inflate return the parent instead.
        View root = inflater.inflate(R.layout.adapter_txt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterTxtBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order copy icon, repeat icon, source text, result text. When several
        // views are missing, only the first one in that order is named in the exception.
        missingId: {
            id = R.id.ic_copy;
            ImageView icCopy = ViewBindings.findChildViewById(rootView, id);
            if (icCopy == null) {
                break missingId;
            }

            id = R.id.ic_repeat;
            ImageView icRepeat = ViewBindings.findChildViewById(rootView, id);
            if (icRepeat == null) {
                break missingId;
            }

            id = R.id.tv_translate;
            TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslate == null) {
                break missingId;
            }

            id = R.id.tv_translate_result;
            TextView tvTranslateResult = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslateResult == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view. The root must be a
            // ConstraintLayout, or the cast fails.
            return new AdapterTxtBinding((ConstraintLayout) rootView, icCopy, icRepeat, tvTranslate,
                    tvTranslateResult);
        }
        // getResourceName turns the numeric ID into its package-qualified resource name, so the
        // message shows a readable ID rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
