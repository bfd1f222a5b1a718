/*
 * Binds the add-group dialog layout, exposing its group-name EditText under a LinearLayout root.
 * inflate always inflates detached, optionally attaches by hand, and calls bind. bind returns a
 * binding only when et_group_name exists, and otherwise throws NullPointerException naming that
 * ID.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltania.client.R;

public final class DialogAddGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etGroupName;

    private DialogAddGroupBinding(@NonNull LinearLayout rootView, @NonNull EditText etGroupName) {
        this.rootView = rootView;
        this.etGroupName = etGroupName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached to anything, which suits a dialog whose content view is set
        // afterwards.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced off so the layout root itself reaches bind. A true attachToParent with
        // a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_add_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddGroupBinding bind(@NonNull View rootView) {
        int id;
        // The break leaves id set to et_group_name, the only ID this message can ever report.
        missingId: {
            id = R.id.et_group_name;
            EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
            if (etGroupName == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new DialogAddGroupBinding((LinearLayout) rootView, etGroupName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
