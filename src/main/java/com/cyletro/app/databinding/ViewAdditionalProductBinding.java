/*
 * Holds the views of view_additional_product: three LinearLayouts, a RelativeLayout, a
 * ToggleButton, four TextViews and two children kept only as plain View, all under a
 * RelativeLayout root. inflate creates the hierarchy and hands its root to bind; bind may also be
 * called directly on a root inflated elsewhere. bind resolves the eleven ids one after another and
 * constructs the binding only when all are present, otherwise it throws a NullPointerException
 * naming the first absent id. Fields are final and public, so callers read them directly after
 * construction.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewAdditionalProductBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llDetails;

    @NonNull
    public final LinearLayout llMain;

    @NonNull
    public final LinearLayout llPassengers;

    /**
     * Typed as View, so the minus child may be any widget kind; only its presence is checked.
     */
    @NonNull
    public final View minus;

    @NonNull
    public final View plus;

    @NonNull
    public final RelativeLayout rlTime;

    @NonNull
    public final ToggleButton tb;

    @NonNull
    public final TextView tvDays;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvFullPrice;

    @NonNull
    public final TextView tvName;

    private ViewAdditionalProductBinding(@NonNull RelativeLayout rootView,
                                         @NonNull LinearLayout llDetails, @NonNull LinearLayout llMain,
                                         @NonNull LinearLayout llPassengers, @NonNull View minus, @NonNull View plus,
                                         @NonNull RelativeLayout rlTime, @NonNull ToggleButton tb, @NonNull TextView tvDays,
                                         @NonNull TextView tvDescription, @NonNull TextView tvFullPrice, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.llDetails = llDetails;
        this.llMain = llMain;
        this.llPassengers = llPassengers;
        this.minus = minus;
        this.plus = plus;
        this.rlTime = rlTime;
        this.tb = tb;
        this.tvDays = tvDays;
        this.tvDescription = tvDescription;
        this.tvFullPrice = tvFullPrice;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAdditionalProductBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build LayoutParams from, so the
        // root's layout_ attributes are not applied until it is added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAdditionalProductBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_additional_product, parent, false);
        // Attaching here instead of through the inflater keeps root as the view passed to bind;
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAdditionalProductBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still set to the id just tried, so
        // the code after the block reports exactly the first missing view; ids later in the list
        // are never searched.
        missingId: {
            id = R.id.ll_details;
            LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
            if (llDetails == null) {
                break missingId;
            }

            id = R.id.ll_main;
            LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
            if (llMain == null) {
                break missingId;
            }

            id = R.id.ll_passengers;
            LinearLayout llPassengers = ViewBindings.findChildViewById(rootView, id);
            if (llPassengers == null) {
                break missingId;
            }

            id = R.id.minus;
            // No cast narrower than View applies here, so any view type carrying id minus is
            // accepted.
            View minus = ViewBindings.findChildViewById(rootView, id);
            if (minus == null) {
                break missingId;
            }

            id = R.id.plus;
            View plus = ViewBindings.findChildViewById(rootView, id);
            if (plus == null) {
                break missingId;
            }

            id = R.id.rl_time;
            RelativeLayout rlTime = ViewBindings.findChildViewById(rootView, id);
            if (rlTime == null) {
                break missingId;
            }

            id = R.id.tb;
            ToggleButton tb = ViewBindings.findChildViewById(rootView, id);
            if (tb == null) {
                break missingId;
            }

            id = R.id.tv_days;
            TextView tvDays = ViewBindings.findChildViewById(rootView, id);
            if (tvDays == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_full_price;
            TextView tvFullPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvFullPrice == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the RelativeLayout cast is the one
            // check not covered by the missing-id path.
            return new ViewAdditionalProductBinding((RelativeLayout) rootView, llDetails, llMain,
                    llPassengers, minus, plus, rlTime, tb, tvDays, tvDescription, tvFullPrice,
                    tvName);
        }
        // Runs only after a break; getResourceName converts the int id into its full resource
        // name, e.g. a layout without ll_passengers produces a message ending in id/ll_passengers.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
