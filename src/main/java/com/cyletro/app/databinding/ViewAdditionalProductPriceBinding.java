/*
 * Gives typed access to the two TextViews, tvName and tvPrice, inside an inflated
 * view_additional_product_price layout whose root must be a RelativeLayout. inflate builds the
 * views and bind finds them; the constructor runs only after both lookups return non-null, so
 * neither field is null on a returned instance.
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

public final class ViewAdditionalProductPriceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrice;

    private ViewAdditionalProductPriceBinding(@NonNull RelativeLayout rootView,
                                              @NonNull TextView tvName, @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAdditionalProductPriceBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating detached with no parent, for a view the caller adds to a
        // container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAdditionalProductPriceBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_additional_product_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAdditionalProductPriceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // tv_name is searched first, so if both ids are missing the exception names tv_name
            // and tv_price is not searched.
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            return new ViewAdditionalProductPriceBinding((RelativeLayout) rootView, tvName,
                    tvPrice);
        }
        // The exception is a NullPointerException carrying the resource name, e.g. one ending in
        // id/tv_price, so the failing id is readable in the stack trace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
