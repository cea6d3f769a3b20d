/*
 * Binds view_additional_product_passendger, whose only referenced child is the TextView tvName
 * under a RelativeLayout root. Both inflate overloads funnel into bind, which needs that single
 * lookup to succeed before the private constructor runs.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewAdditionalProductPassendgerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvName;

    private ViewAdditionalProductPassendgerBinding(@NonNull RelativeLayout rootView,
                                                   @NonNull TextView tvName) {
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAdditionalProductPassendgerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAdditionalProductPassendgerBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed regardless of attachToParent so the inflater never attaches; the root is
        // added manually below, which requires parent to be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.view_additional_product_passendger, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAdditionalProductPassendgerBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup the labeled block has one exit: a missing tv_name breaks here and
        // is reported by resource name instead of leaving a null field.
        missingId: {
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ViewAdditionalProductPassendgerBinding((RelativeLayout) rootView, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
