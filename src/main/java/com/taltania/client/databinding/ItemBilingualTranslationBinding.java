/*
 * View binding for the item_bilingual_translation layout, holding a LinearLayout root and two
 * TextViews for the original and translated text. It has no data binding or rebinding step.
 * inflate always inflates detached and attaches by hand, then passes the root to bind. bind looks
 * up both children by ID and throws, naming the first one missing.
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

public final class ItemBilingualTranslationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOriginalText;

    @NonNull
    public final TextView tvTranslatedText;

    private ItemBilingualTranslationBinding(@NonNull LinearLayout rootView,
        @NonNull TextView tvOriginalText, @NonNull TextView tvTranslatedText) {
        this.rootView = rootView;
        this.tvOriginalText = tvOriginalText;
        this.tvTranslatedText = tvTranslatedText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBilingualTranslationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBilingualTranslationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so the root is added at most once, by addView below,
        // when attachToParent is true. parent still lends layout params.
        View root = inflater.inflate(R.layout.item_bilingual_translation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBilingualTranslationBinding bind(@NonNull View view) {
        int id;
        // Labeled block: each lookup stores its ID first, so a break leaves id naming the view
        // that was not found.
        missingId: {
            id = R.id.tvOriginalText;
            TextView tvOriginalText = ViewBindings.findChildViewById(view, id);
            if (tvOriginalText == null) {
                break missingId;
            }

            id = R.id.tvTranslatedText;
            TextView tvTranslatedText = ViewBindings.findChildViewById(view, id);
            if (tvTranslatedText == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout; any other type fails this cast.
            return new ItemBilingualTranslationBinding((LinearLayout) view, tvOriginalText, tvTranslatedText);
        }
        // For example, if tvTranslatedText is absent, id still holds R.id.tvTranslatedText, and
        // the message ends with its full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
