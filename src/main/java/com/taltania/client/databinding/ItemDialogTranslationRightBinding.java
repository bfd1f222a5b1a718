/*
 * Gives typed access to the original-text view inside the item_dialog_translation_right layout.
 * inflate builds the layout and passes its root to bind. bind also accepts a root inflated
 * elsewhere, looks up tvOriginalText beneath it, and throws a NullPointerException with that id's
 * resource name when it cannot be found.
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
public final class ItemDialogTranslationRightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOriginalText;

    private ItemDialogTranslationRightBinding(@NonNull LinearLayout rootView,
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
    public static ItemDialogTranslationRightBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment; the root is then left for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDialogTranslationRightBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs the root's layout params here; with attachToParent true, addView
        // is called on parent, so a non-null container must be supplied in that case.
        View root = inflater.inflate(R.layout.item_dialog_translation_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDialogTranslationRightBinding bind(@NonNull View view) {
        // Looks up the required child; breaks out with its id if it is missing.
        int id;
        missingId: {
            id = R.id.tvOriginalText;
            TextView tvOriginalText = ViewBindings.findChildViewById(view, id);
            if (tvOriginalText == null) {
                break missingId;
            }

            return new ItemDialogTranslationRightBinding((LinearLayout) view, tvOriginalText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
