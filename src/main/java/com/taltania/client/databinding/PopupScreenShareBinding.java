/*
 * Exposes the views of the popup_screen_share layout as final, typed fields. inflate turns the
 * layout resource into a view tree and passes its root to bind. bind finds nine children by id,
 * stops with a NullPointerException that names the first missing id, and casts the root to
 * LinearLayout before calling the private constructor. Callers then read the fields directly, and
 * getRoot returns the root.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

/**
 * PopupScreenShareBinding - popup_screen_share.xml 布局的 ViewBinding
 */
public final class PopupScreenShareBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Declared as plain View, so whatever widget class the layout uses for this id is accepted
     * without a cast failure.
     */
    public final View viewTopBlank;
    public final TextView tvShareTab;
    public final ImageView ivQrCode;
    /**
     * Typed as Button, so the layout must use Button or a subclass for this id, or the assignment
     * in bind throws ClassCastException.
     */
    public final Button btnStartShare;
    public final TextView tvShareTips;
    /**
     * Looked up by id like the other containers; bind only requires each share entry to lie
     * somewhere under the root, not inside this container.
     */
    public final LinearLayout llShareButtons;
    public final LinearLayout llShareWechat;
    public final LinearLayout llCopyLink;
    public final LinearLayout llSaveQr;

    /**
     * Private, so every instance comes from bind with all nine views already checked for null.
     */
    private PopupScreenShareBinding(@NonNull LinearLayout rootView,
                                    @NonNull View viewTopBlank,
                                    @NonNull TextView tvShareTab,
                                    @NonNull ImageView ivQrCode,
                                    @NonNull Button btnStartShare,
                                    @NonNull TextView tvShareTips,
                                    @NonNull LinearLayout llShareButtons,
                                    @NonNull LinearLayout llShareWechat,
                                    @NonNull LinearLayout llCopyLink,
                                    @NonNull LinearLayout llSaveQr) {
        this.rootView = rootView;
        this.viewTopBlank = viewTopBlank;
        this.tvShareTab = tvShareTab;
        this.ivQrCode = ivQrCode;
        this.btnStartShare = btnStartShare;
        this.tvShareTips = tvShareTips;
        this.llShareButtons = llShareButtons;
        this.llShareWechat = llShareWechat;
        this.llCopyLink = llCopyLink;
        this.llSaveQr = llSaveQr;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupScreenShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, which drops the root's layout_ attributes; the caller adds the
        // root to a hierarchy later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupScreenShareBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing false keeps root as the inflated layout rather than parent, which LayoutInflater
        // would return with attachToRoot true. A non-null parent still generates the root's layout
        // params.
        View root = inflater.inflate(R.layout.popup_screen_share, parent, false);
        // This branch dereferences parent, so a true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupScreenShareBinding bind(@NonNull View rootView) {
        // Lookups go in alphabetical id order, and each failure throws at once. If btn_start_share
        // and view_top_blank were both missing, the message would name only btn_start_share.
        int id = R.id.btn_start_share;
        Button btnStartShare = ViewBindings.findChildViewById(rootView, id);
        if (btnStartShare == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.iv_qr_code;
        ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
        if (ivQrCode == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_copy_link;
        LinearLayout llCopyLink = ViewBindings.findChildViewById(rootView, id);
        if (llCopyLink == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_save_qr;
        LinearLayout llSaveQr = ViewBindings.findChildViewById(rootView, id);
        if (llSaveQr == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_share_buttons;
        LinearLayout llShareButtons = ViewBindings.findChildViewById(rootView, id);
        if (llShareButtons == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ll_share_wechat;
        LinearLayout llShareWechat = ViewBindings.findChildViewById(rootView, id);
        if (llShareWechat == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_share_tab;
        TextView tvShareTab = ViewBindings.findChildViewById(rootView, id);
        if (tvShareTab == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_share_tips;
        TextView tvShareTips = ViewBindings.findChildViewById(rootView, id);
        if (tvShareTips == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The generic lookup infers View here, so this lookup can fail only when the id is absent.
        id = R.id.view_top_blank;
        View viewTopBlank = ViewBindings.findChildViewById(rootView, id);
        if (viewTopBlank == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Runs after all nine lookups succeed; a root that is not a LinearLayout throws
        // ClassCastException at this cast.
        return new PopupScreenShareBinding((LinearLayout) rootView,
                viewTopBlank,
                tvShareTab,
                ivQrCode,
                btnStartShare,
                tvShareTips,
                llShareButtons,
                llShareWechat,
                llCopyLink,
                llSaveQr);
    }
}
