/*
 * Binds the popup_share_dialog layout's views to final, typed fields. inflate inflates the layout
 * resource and passes its root to bind, which fetches five children by id. bind throws
 * NullPointerException naming the first id it cannot find, then casts the root to LinearLayout for
 * the private constructor. The binding only holds references, and getRoot returns the root.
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
 * PopupShareDialogBinding - popup_share_dialog.xml 布局的 ViewBinding
 */
public final class PopupShareDialogBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Plain View, so any widget class used for this id in the layout is accepted.
     */
    public final View viewTopBlank;
    public final ImageView ivClose;
    public final LinearLayout llShareFaceToFace;
    public final LinearLayout llShareWechat;
    public final LinearLayout llCopyLink;

    /**
     * Private; bind is the only caller and has already rejected any null view.
     */
    private PopupShareDialogBinding(@NonNull LinearLayout rootView,
                                    @NonNull View viewTopBlank,
                                    @NonNull ImageView ivClose,
                                    @NonNull LinearLayout llShareFaceToFace,
                                    @NonNull LinearLayout llShareWechat,
                                    @NonNull LinearLayout llCopyLink) {
        this.rootView = rootView;
        this.viewTopBlank = viewTopBlank;
        this.ivClose = ivClose;
        this.llShareFaceToFace = llShareFaceToFace;
        this.llShareWechat = llShareWechat;
        this.llCopyLink = llCopyLink;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupShareDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false so that the inflated root reaches bind; when attachToParent is
        // true, a non-null parent is required for addView below.
        View root = inflater.inflate(R.layout.popup_share_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupShareDialogBinding bind(@NonNull View rootView) {
        // Ids are checked alphabetically and the first missing one ends bind; if iv_close and
        // ll_copy_link were both absent, only iv_close would appear in the message.
        int id = R.id.iv_close;
        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_copy_link;
        LinearLayout llCopyLink = ViewBindings.findChildViewById(rootView, id);
        if (llCopyLink == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_share_face_to_face;
        LinearLayout llShareFaceToFace = ViewBindings.findChildViewById(rootView, id);
        if (llShareFaceToFace == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_share_wechat;
        LinearLayout llShareWechat = ViewBindings.findChildViewById(rootView, id);
        if (llShareWechat == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.view_top_blank;
        View viewTopBlank = ViewBindings.findChildViewById(rootView, id);
        if (viewTopBlank == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root must be a LinearLayout; otherwise this cast throws ClassCastException after the
        // five lookups have succeeded.
        return new PopupShareDialogBinding((LinearLayout) rootView,
                viewTopBlank,
                ivClose,
                llShareFaceToFace,
                llShareWechat,
                llCopyLink);
    }
}
