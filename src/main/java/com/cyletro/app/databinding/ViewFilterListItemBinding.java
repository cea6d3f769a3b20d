/*
 * Holds the views of view_filter_list_item: an ImageView and two TextViews under a RelativeLayout
 * root. Both inflate overloads end in bind, which searches for iv_check, tv_code and tv_name in
 * that order and constructs the binding only if all three exist; the first one missing is reported
 * in a NullPointerException by resource name.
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

public final class ViewFilterListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvName;

    private ViewFilterListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheck,
                                      @NonNull TextView tvCode, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvCode = tvCode;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFilterListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only informs layout params; attachment happens below so that bind
        // always receives the inflated root.
        View root = inflater.inflate(R.layout.view_filter_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFilterListItemBinding bind(@NonNull View rootView) {
        int id;
        // Example: a layout with iv_check but no tv_code breaks at the second check, leaving id at
        // tv_code, and tv_name is never searched.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tv_code;
            TextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ViewFilterListItemBinding((RelativeLayout) rootView, ivCheck, tvCode, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
