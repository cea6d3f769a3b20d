/*
 * Wraps an inflated row_string_for_pick layout, holding its RelativeLayout root plus the ImageView
 * and TextView found under it. Both inflate overloads end in bind, which looks up the two child
 * ids in turn and builds the instance through the private constructor, so every public field is
 * set once and is non-null. A layout lacking either id stops construction with a
 * NullPointerException naming that id.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowStringForPickBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView tvTitle;

    private RowStringForPickBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheck,
                                    @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowStringForPickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowStringForPickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size layout params against parent without
        // attaching it; the caller's attachToParent choice is applied just below, so a true flag
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.row_string_for_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowStringForPickBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that, after a break, it still holds the first id that
        // was not found.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new RowStringForPickBinding((RelativeLayout) rootView, ivCheck, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
