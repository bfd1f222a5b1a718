/*
 * Holds typed references to the player icon and original-text view of the item_dialog_translation
 * layout, whose root is a LinearLayout. inflate creates the layout and hands its root to bind,
 * which finds both children and builds the binding, or throws a NullPointerException naming the
 * first one not found.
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

/**
 * 翻译弹窗
 */
public final class ItemDialogTranslationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivDialogPlayer;

    @NonNull
    public final TextView tvOriginalText;

    private ItemDialogTranslationBinding(@NonNull LinearLayout rootView,
        @NonNull ImageView ivDialogPlayer, @NonNull TextView tvOriginalText) {
        this.rootView = rootView;
        this.ivDialogPlayer = ivDialogPlayer;
        this.tvOriginalText = tvOriginalText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDialogTranslationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDialogTranslationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater size the root for that
        // container while addView does the attaching, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_dialog_translation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDialogTranslationBinding bind(@NonNull View view) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            // ivDialogPlayer is checked first, so when both children are absent the message names
            // ivDialogPlayer.
            id = R.id.ivDialogPlayer;
            ImageView ivDialogPlayer = ViewBindings.findChildViewById(view, id);
            if (ivDialogPlayer == null) {
                break missingId;
            }

            id = R.id.tvOriginalText;
            TextView tvOriginalText = ViewBindings.findChildViewById(view, id);
            if (tvOriginalText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a layout with another root type throws
            // ClassCastException.
            return new ItemDialogTranslationBinding((LinearLayout) view, ivDialogPlayer,
                tvOriginalText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
