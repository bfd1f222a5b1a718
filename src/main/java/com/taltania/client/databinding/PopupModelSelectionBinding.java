/*
 * Gives typed, final access to the views of the popup_model_selection layout. inflate inflates the
 * layout and passes its root to bind, which looks up the close icon, three selectable row
 * containers and three check images by id. bind fails with NullPointerException on the first id it
 * cannot find. It then casts the root to LinearLayout and passes everything to the private
 * constructor. The binding holds references only; it keeps no state of its own.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

/**
 * PopupModelSelectionBinding - popup_model_selection.xml 布局的 ViewBinding
 */
public final class PopupModelSelectionBinding implements ViewBinding {

    /**
     * The root that bind received, typed as LinearLayout and returned by getRoot.
     */
    private final LinearLayout rootView;

    /**
     * The declared field types must match the widget classes in the layout. findChildViewById
     * casts to the declared type without checking, so a mismatch shows up as ClassCastException at
     * the assignment in bind.
     */
    public final ImageView ivClose;
    public final LinearLayout layoutTongyi;
    public final LinearLayout layoutOpenai;
    public final LinearLayout layoutDeepseek;
    public final ImageView ivCheckTongyi;
    public final ImageView ivCheckOpenai;
    public final ImageView ivCheckDeepseek;

    /**
     * Reachable only through bind, so no argument can be null.
     */
    private PopupModelSelectionBinding(@NonNull LinearLayout rootView,
                                       @NonNull ImageView ivClose,
                                       @NonNull LinearLayout layoutTongyi,
                                       @NonNull LinearLayout layoutOpenai,
                                       @NonNull LinearLayout layoutDeepseek,
                                       @NonNull ImageView ivCheckTongyi,
                                       @NonNull ImageView ivCheckOpenai,
                                       @NonNull ImageView ivCheckDeepseek) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.layoutTongyi = layoutTongyi;
        this.layoutOpenai = layoutOpenai;
        this.layoutDeepseek = layoutDeepseek;
        this.ivCheckTongyi = ivCheckTongyi;
        this.ivCheckOpenai = ivCheckOpenai;
        this.ivCheckDeepseek = ivCheckDeepseek;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupModelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes are not applied and the
        // caller must attach the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupModelSelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot stays false so that the inflated root, not parent, comes back for bind.
        // When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.popup_model_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupModelSelectionBinding bind(@NonNull View rootView) {
        // Ids are checked alphabetically and only the first missing one is reported; if
        // iv_check_deepseek and layout_tongyi were both absent, the message would name only
        // iv_check_deepseek.
        int id = R.id.iv_check_deepseek;
        ImageView ivCheckDeepseek = ViewBindings.findChildViewById(rootView, id);
        if (ivCheckDeepseek == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.iv_check_openai;
        ImageView ivCheckOpenai = ViewBindings.findChildViewById(rootView, id);
        if (ivCheckOpenai == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.iv_check_tongyi;
        ImageView ivCheckTongyi = ViewBindings.findChildViewById(rootView, id);
        if (ivCheckTongyi == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.iv_close;
        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.layout_deepseek;
        LinearLayout layoutDeepseek = ViewBindings.findChildViewById(rootView, id);
        if (layoutDeepseek == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.layout_openai;
        LinearLayout layoutOpenai = ViewBindings.findChildViewById(rootView, id);
        if (layoutOpenai == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.layout_tongyi;
        LinearLayout layoutTongyi = ViewBindings.findChildViewById(rootView, id);
        if (layoutTongyi == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Reached only when all seven views were found. The root must be a LinearLayout, or this
        // cast throws.
        return new PopupModelSelectionBinding((LinearLayout) rootView,
                ivClose,
                layoutTongyi,
                layoutOpenai,
                layoutDeepseek,
                ivCheckTongyi,
                ivCheckOpenai,
                ivCheckDeepseek);
    }
}
