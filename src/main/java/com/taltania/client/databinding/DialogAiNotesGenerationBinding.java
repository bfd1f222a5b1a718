/*
 * Binds the AI notes generation dialog layout, exposing ten child views under a LinearLayout root.
 * They are the cancel and generate text buttons, three image toggles, the mind-map, summary and
 * no-more-tips rows, a clear-input icon and the text input. Both inflate overloads inflate
 * detached, attach only when asked, and finish in bind. bind resolves all ten IDs in a fixed order
 * and throws on the first one missing, so a returned binding has every field set.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogAiNotesGenerationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnGenerate;

    /**
     * Declared as an ImageView, so the layout must supply an ImageView for cb_ai_mindmap; a
     * CheckBox there would fail the typed lookup.
     */
    @NonNull
    public final ImageView cbAiMindmap;

    @NonNull
    public final ImageView ivClearInput;

    @NonNull
    public final ImageView ivNoMoreTips;

    @NonNull
    public final LinearLayout llAiMindmap;

    @NonNull
    public final LinearLayout llAiSummary;

    @NonNull
    public final LinearLayout llNoMoreTips;

    /**
     * Like cbAiMindmap, an ImageView rather than a RadioButton, despite the prefix.
     */
    @NonNull
    public final ImageView rbAiSummary;

    /**
     * An EditText despite the tv prefix, so callers can read and change the text being typed in.
     */
    @NonNull
    public final EditText tvInputText;

    private DialogAiNotesGenerationBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnGenerate, @NonNull ImageView cbAiMindmap, @NonNull ImageView ivClearInput,
            @NonNull ImageView ivNoMoreTips, @NonNull LinearLayout llAiMindmap, @NonNull LinearLayout llAiSummary,
            @NonNull LinearLayout llNoMoreTips, @NonNull ImageView rbAiSummary, @NonNull EditText tvInputText) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnGenerate = btnGenerate;
        this.cbAiMindmap = cbAiMindmap;
        this.ivClearInput = ivClearInput;
        this.ivNoMoreTips = ivNoMoreTips;
        this.llAiMindmap = llAiMindmap;
        this.llAiSummary = llAiSummary;
        this.llNoMoreTips = llNoMoreTips;
        this.rbAiSummary = rbAiSummary;
        this.tvInputText = tvInputText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAiNotesGenerationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null parent gives the dialog root no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAiNotesGenerationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so the returned View is the dialog's own root. Attaching
        // happens below and requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_ai_notes_generation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAiNotesGenerationBinding bind(@NonNull View rootView) {
        int id;
        // The ten lookups run top to bottom, and each overwrites id first. If both tv_input_text
        // and btn_cancel are absent, the exception names only btn_cancel, because that check comes
        // first.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_generate;
            TextView btnGenerate = ViewBindings.findChildViewById(rootView, id);
            if (btnGenerate == null) {
                break missingId;
            }

            id = R.id.cb_ai_mindmap;
            ImageView cbAiMindmap = ViewBindings.findChildViewById(rootView, id);
            if (cbAiMindmap == null) {
                break missingId;
            }

            id = R.id.iv_clear_input;
            ImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
            if (ivClearInput == null) {
                break missingId;
            }

            id = R.id.iv_no_more_tips;
            ImageView ivNoMoreTips = ViewBindings.findChildViewById(rootView, id);
            if (ivNoMoreTips == null) {
                break missingId;
            }

            // The three row containers are looked up like the other views, so a layout that
            // removes any of them makes bind throw even if no caller uses that row.
            id = R.id.ll_ai_mindmap;
            LinearLayout llAiMindmap = ViewBindings.findChildViewById(rootView, id);
            if (llAiMindmap == null) {
                break missingId;
            }

            id = R.id.ll_ai_summary;
            LinearLayout llAiSummary = ViewBindings.findChildViewById(rootView, id);
            if (llAiSummary == null) {
                break missingId;
            }

            id = R.id.ll_no_more_tips;
            LinearLayout llNoMoreTips = ViewBindings.findChildViewById(rootView, id);
            if (llNoMoreTips == null) {
                break missingId;
            }

            id = R.id.rb_ai_summary;
            ImageView rbAiSummary = ViewBindings.findChildViewById(rootView, id);
            if (rbAiSummary == null) {
                break missingId;
            }

            // The typed lookup only accepts an EditText here; a plain TextView with this ID causes
            // a ClassCastException rather than a missing-ID error.
            id = R.id.tv_input_text;
            EditText tvInputText = ViewBindings.findChildViewById(rootView, id);
            if (tvInputText == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter order exactly. Because
            // ImageView and LinearLayout repeat, a swap still compiles but puts views in the wrong
            // fields.
            return new DialogAiNotesGenerationBinding((LinearLayout) rootView, btnCancel, btnGenerate, cbAiMindmap,
                    ivClearInput, ivNoMoreTips, llAiMindmap, llAiSummary, llNoMoreTips, rbAiSummary, tvInputText);
        }
        // Reached only through a break; getResourceName gives the qualified name of the ID that
        // was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
