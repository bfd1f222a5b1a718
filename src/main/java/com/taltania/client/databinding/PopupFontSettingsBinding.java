/*
 * Binds the views of the popup_font_settings layout to final, typed fields so callers can reach
 * them without further lookups. A caller either uses inflate, which inflates the layout and passes
 * its root to bind, or calls bind directly on a root that is already inflated. bind looks up every
 * required child by id and throws NullPointerException naming the first one that is missing. It
 * then casts the root to LinearLayout and hands all views to the private constructor. An instance
 * only holds view references and shares no state with other instances.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

/**
 * PopupFontSettingsBinding - popup_font_settings.xml 布局的 ViewBinding
 */
public final class PopupFontSettingsBinding implements ViewBinding {

    /**
     * The inflated layout root, kept as the LinearLayout that bind cast it to and returned
     * unchanged by getRoot; every other view held here was found beneath it.
     */
    private final LinearLayout rootView;

    /**
     * Each public view field is assigned once, from a lookup in bind that has already rejected
     * null, so callers may use these fields without null checks.
     */
    public final SeekBar seekbarFontSize;
    public final TextView btnConfirm;
    public final TextView tvSubtitleOriginal;
    /**
     * The original and translated groups each get four color views under separate ids, so the two
     * groups are distinct view instances and changing one group leaves the other untouched.
     */
    public final TextView tvOriginalColorGray;
    public final TextView tvOriginalColorRed;
    public final TextView tvOriginalColorOrange;
    public final TextView tvOriginalColorCyan;
    public final TextView tvSubtitleTranslated;
    public final TextView tvTranslatedColorGray;
    public final TextView tvTranslatedColorRed;
    public final TextView tvTranslatedColorOrange;
    public final TextView tvTranslatedColorCyan;
    public final TextView tvSubtitleBilingual;

    /**
     * Private, so instances come only from bind, which guarantees that every argument was found.
     * The call in bind must list its arguments in this parameter order, which differs from the
     * order of the lookups there.
     */
    private PopupFontSettingsBinding(@NonNull LinearLayout rootView,
                                     @NonNull SeekBar seekbarFontSize,
                                     @NonNull TextView btnConfirm,
                                     @NonNull TextView tvSubtitleOriginal,
                                     @NonNull TextView tvOriginalColorGray,
                                     @NonNull TextView tvOriginalColorRed,
                                     @NonNull TextView tvOriginalColorOrange,
                                     @NonNull TextView tvOriginalColorCyan,
                                     @NonNull TextView tvSubtitleTranslated,
                                     @NonNull TextView tvTranslatedColorGray,
                                     @NonNull TextView tvTranslatedColorRed,
                                     @NonNull TextView tvTranslatedColorOrange,
                                     @NonNull TextView tvTranslatedColorCyan,
                                     @NonNull TextView tvSubtitleBilingual) {
        this.rootView = rootView;
        this.seekbarFontSize = seekbarFontSize;
        this.btnConfirm = btnConfirm;
        this.tvSubtitleOriginal = tvSubtitleOriginal;
        this.tvOriginalColorGray = tvOriginalColorGray;
        this.tvOriginalColorRed = tvOriginalColorRed;
        this.tvOriginalColorOrange = tvOriginalColorOrange;
        this.tvOriginalColorCyan = tvOriginalColorCyan;
        this.tvSubtitleTranslated = tvSubtitleTranslated;
        this.tvTranslatedColorGray = tvTranslatedColorGray;
        this.tvTranslatedColorRed = tvTranslatedColorRed;
        this.tvTranslatedColorOrange = tvTranslatedColorOrange;
        this.tvTranslatedColorCyan = tvTranslatedColorCyan;
        this.tvSubtitleBilingual = tvSubtitleBilingual;
    }

    /**
     * Returns the same root that was passed to bind; the LinearLayout return type narrows
     * ViewBinding's View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater ignores the root's layout_ attributes, and the caller must
     * add the returned root to a hierarchy itself.
     */
    @NonNull
    public static PopupFontSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupFontSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing false and adding the view by hand keeps the return value the inflated root,
        // because with attachToRoot true LayoutInflater returns the parent and bind would search
        // the wrong view. A non-null parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.popup_font_settings, parent, false);
        // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a child is missing the exception is thrown with the root
        // already attached to parent.
        return bind(root);
    }

    /**
     * Works on any root inflated from this layout. The root must be a LinearLayout, or the cast at
     * the end throws ClassCastException.
     */
    @NonNull
    public static PopupFontSettingsBinding bind(@NonNull View rootView) {
        // Lookups run in alphabetical id order and stop at the first missing view. For example, if
        // btn_confirm and tv_subtitle_bilingual were both absent, only btn_confirm would be
        // reported. getResourceName puts the full package:type/entry name into the message.
        int id = R.id.btn_confirm;
        // findChildViewById searches the descendants of rootView, not rootView itself, and returns
        // null when the id is absent or rootView is not a ViewGroup.
        TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.seekbar_font_size;
        SeekBar seekbarFontSize = ViewBindings.findChildViewById(rootView, id);
        if (seekbarFontSize == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_original_color_cyan;
        TextView tvOriginalColorCyan = ViewBindings.findChildViewById(rootView, id);
        if (tvOriginalColorCyan == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_original_color_gray;
        TextView tvOriginalColorGray = ViewBindings.findChildViewById(rootView, id);
        if (tvOriginalColorGray == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_original_color_orange;
        TextView tvOriginalColorOrange = ViewBindings.findChildViewById(rootView, id);
        if (tvOriginalColorOrange == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_original_color_red;
        TextView tvOriginalColorRed = ViewBindings.findChildViewById(rootView, id);
        if (tvOriginalColorRed == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_subtitle_bilingual;
        TextView tvSubtitleBilingual = ViewBindings.findChildViewById(rootView, id);
        if (tvSubtitleBilingual == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_subtitle_original;
        TextView tvSubtitleOriginal = ViewBindings.findChildViewById(rootView, id);
        if (tvSubtitleOriginal == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_subtitle_translated;
        TextView tvSubtitleTranslated = ViewBindings.findChildViewById(rootView, id);
        if (tvSubtitleTranslated == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_translated_color_cyan;
        TextView tvTranslatedColorCyan = ViewBindings.findChildViewById(rootView, id);
        if (tvTranslatedColorCyan == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_translated_color_gray;
        TextView tvTranslatedColorGray = ViewBindings.findChildViewById(rootView, id);
        if (tvTranslatedColorGray == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_translated_color_orange;
        TextView tvTranslatedColorOrange = ViewBindings.findChildViewById(rootView, id);
        if (tvTranslatedColorOrange == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv_translated_color_red;
        TextView tvTranslatedColorRed = ViewBindings.findChildViewById(rootView, id);
        if (tvTranslatedColorRed == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast runs only after all thirteen lookups succeed. A root of the wrong type whose
        // children are all present therefore fails here with ClassCastException, not with
        // NullPointerException.
        return new PopupFontSettingsBinding((LinearLayout) rootView,
                seekbarFontSize,
                btnConfirm,
                tvSubtitleOriginal,
                tvOriginalColorGray,
                tvOriginalColorRed,
                tvOriginalColorOrange,
                tvOriginalColorCyan,
                tvSubtitleTranslated,
                tvTranslatedColorGray,
                tvTranslatedColorRed,
                tvTranslatedColorOrange,
                tvTranslatedColorCyan,
                tvSubtitleBilingual);
    }
}
