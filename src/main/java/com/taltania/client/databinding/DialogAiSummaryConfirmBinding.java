/*
 * Binds the AI summary confirmation dialog layout: a close image, a confirm text button and six
 * text views (estimate, free, info and three notes) under a LinearLayout root. inflate builds the
 * view detached, attaches it if requested, and always goes through bind. bind checks each of the
 * eight IDs in order and either returns a fully populated binding or throws NullPointerException
 * naming the first absent ID.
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

public final class DialogAiSummaryConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * An ImageView, unlike btnConfirm, which is a TextView, so the two buttons need different
     * handling for their content.
     */
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView tvEstimate;

    @NonNull
    public final TextView tvFree;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvNote1;

    @NonNull
    public final TextView tvNote2;

    @NonNull
    public final TextView tvNote3;

    private DialogAiSummaryConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
            @NonNull TextView btnConfirm, @NonNull TextView tvEstimate, @NonNull TextView tvFree,
            @NonNull TextView tvInfo, @NonNull TextView tvNote1, @NonNull TextView tvNote2,
            @NonNull TextView tvNote3) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.tvEstimate = tvEstimate;
        this.tvFree = tvFree;
        this.tvInfo = tvInfo;
        this.tvNote1 = tvNote1;
        this.tvNote2 = tvNote2;
        this.tvNote3 = tvNote3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAiSummaryConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the caller places getRoot() into the dialog.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAiSummaryConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced off so bind receives the layout root, and the optional attach is done
        // by hand. A true attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_ai_summary_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAiSummaryConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID to id before searching. A failed lookup breaks out with id
        // naming that view, so the message identifies the first absent view in this order.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.tv_estimate;
            TextView tvEstimate = ViewBindings.findChildViewById(rootView, id);
            if (tvEstimate == null) {
                break missingId;
            }

            id = R.id.tv_free;
            TextView tvFree = ViewBindings.findChildViewById(rootView, id);
            if (tvFree == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            // The three note views map to tv_note_1 through tv_note_3. Each is looked up
            // separately, so any one of them missing makes bind throw.
            id = R.id.tv_note_1;
            TextView tvNote1 = ViewBindings.findChildViewById(rootView, id);
            if (tvNote1 == null) {
                break missingId;
            }

            id = R.id.tv_note_2;
            TextView tvNote2 = ViewBindings.findChildViewById(rootView, id);
            if (tvNote2 == null) {
                break missingId;
            }

            id = R.id.tv_note_3;
            TextView tvNote3 = ViewBindings.findChildViewById(rootView, id);
            if (tvNote3 == null) {
                break missingId;
            }

            // The six TextView parameters share a type, so this argument order is the only thing
            // tying each ID to its field. A reordering still compiles but mislabels the views.
            return new DialogAiSummaryConfirmBinding((LinearLayout) rootView, btnClose, btnConfirm, tvEstimate, tvFree,
                    tvInfo, tvNote1, tvNote2, tvNote3);
        }
        // Runs only after a break. id holds the ID of the missing view, and getResourceName gives
        // its readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
