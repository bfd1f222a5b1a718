/*
 * Binds the single original-text view of the item_dialog_translation_left layout so it can be set
 * without a lookup. Both inflate overloads end in bind, which searches the root for tvOriginalText
 * and throws a NullPointerException with the resource name if it is absent.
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

/**
 * 翻译弹窗
 */
public final class ItemDialogTranslationLeftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOriginalText;

    private ItemDialogTranslationLeftBinding(@NonNull LinearLayout rootView,
        @NonNull TextView tvOriginalText) {
        this.rootView = rootView;
        this.tvOriginalText = tvOriginalText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDialogTranslationLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDialogTranslationLeftBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so that addView below can attach the root explicitly; attachToParent
        // true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.item_dialog_translation_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDialogTranslationLeftBinding bind(@NonNull View view) {
        // Looks up the required child; breaks out with its id if it is missing.
        int id;
        missingId: {
            id = R.id.tvOriginalText;
            TextView tvOriginalText = ViewBindings.findChildViewById(view, id);
            if (tvOriginalText == null) {
                break missingId;
            }

            // Casting the root assumes the layout's top element is a LinearLayout; otherwise a
            // ClassCastException is thrown.
            return new ItemDialogTranslationLeftBinding((LinearLayout) view, tvOriginalText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
