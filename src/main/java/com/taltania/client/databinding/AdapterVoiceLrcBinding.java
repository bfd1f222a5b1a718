/*
 * Binds the voice transcript item layout: two image views (annotation icon and thumbnail) and
 * three text views (original, translate, translated) under a LinearLayout root. Callers inflate
 * through either inflate overload, or pass an existing view to bind. Both paths run the same
 * ordered ID lookups and return a binding only if all five views exist; otherwise they throw
 * NullPointerException naming the first missing ID.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class AdapterVoiceLrcBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAnnotationIcon;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final TextView tvOriginal;

    @NonNull
    public final TextView tvTranslate;

    @NonNull
    public final TextView tvTranslated;

    private AdapterVoiceLrcBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAnnotationIcon,
            @NonNull ImageView ivThumbnail, @NonNull TextView tvOriginal, @NonNull TextView tvTranslate,
            @NonNull TextView tvTranslated) {
        this.rootView = rootView;
        this.ivAnnotationIcon = ivAnnotationIcon;
        this.ivThumbnail = ivThumbnail;
        this.tvOriginal = tvOriginal;
        this.tvTranslate = tvTranslate;
        this.tvTranslated = tvTranslated;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterVoiceLrcBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent, no attach. The caller is responsible for adding getRoot()
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterVoiceLrcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach off and adding the view afterwards keeps the inflated root as the
        // value handed to bind. The parent, if given, still supplies layout params for the root.
        View root = inflater.inflate(R.layout.adapter_voice_lrc, parent, false);
        if (attachToParent) {
            // parent is marked nullable, but this branch dereferences it, so attachToParent must
            // only be true together with a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterVoiceLrcBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup searches the root's descendants for the ID. A child whose view class differs
        // from the declared local type throws ClassCastException at the assignment instead of
        // breaking out.
        missingId: {
            id = R.id.iv_annotation_icon;
            ImageView ivAnnotationIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAnnotationIcon == null) {
                break missingId;
            }

            id = R.id.iv_thumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.tv_original;
            TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginal == null) {
                break missingId;
            }

            // tv_translate and tv_translated are distinct IDs that map to separate fields.
            // Renaming either ID in the layout changes which lookup fails.
            id = R.id.tv_translate;
            TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslate == null) {
                break missingId;
            }

            id = R.id.tv_translated;
            TextView tvTranslated = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslated == null) {
                break missingId;
            }

            // The root cast ties this binding to a layout whose top-level element is a
            // LinearLayout.
            return new AdapterVoiceLrcBinding((LinearLayout) rootView, ivAnnotationIcon, ivThumbnail, tvOriginal,
                    tvTranslate, tvTranslated);
        }
        // Executed only after a break, when id holds the ID of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
