/*
 * Binds the seventeen views of the dialog_select_search_params layout to public final fields. The
 * path is always inflate, then bind, then the private constructor: bind checks each id in a fixed
 * order and builds the object only when none is missing. The first failed lookup ends the checks
 * and throws a NullPointerException with that id's resource name. The root view must be a
 * RelativeLayout, and getRoot hands back that same object. Nothing is cached between calls, so
 * each bind returns a new instance with fresh lookups.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

/**
 * Only bind can create this class, so every field it exposes has passed a null check against the
 * given root.
 */
public final class DialogSelectSearchParamsBinding implements ViewBinding {
    /**
     * The same View that bind received, narrowed to RelativeLayout; callers reach it through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The public fields are final and are assigned exactly once, in the constructor, so code
     * holding a binding cannot swap one view for another.
     */
    @NonNull
    public final ImageView ivClearBackDate;

    @NonNull
    public final ImageView ivReplaceAirports;

    @NonNull
    public final LinearLayout llMultiCriteria;

    @NonNull
    public final LinearLayout llOneCriteria;

    @NonNull
    public final RelativeLayout rlAddSegment;

    @NonNull
    public final RelativeLayout rlDateBack;

    @NonNull
    public final RelativeLayout rlDateTo;

    @NonNull
    public final RelativeLayout rlFrom;

    @NonNull
    public final RelativeLayout rlPassengers;

    @NonNull
    public final RelativeLayout rlTo;

    @NonNull
    public final TextView tvCityFrom;

    @NonNull
    public final TextView tvCityTo;

    @NonNull
    public final TextView tvDateBack;

    @NonNull
    public final TextView tvDateTo;

    @NonNull
    public final TextView tvMultiCity;

    @NonNull
    public final TextView tvPasCount;

    @NonNull
    public final TextView tvSearch;

    /**
     * Private, so construction goes through bind; the argument order here must match the argument
     * order in bind's return statement, since several arguments share a type and a swap would
     * still compile.
     */
    private DialogSelectSearchParamsBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivClearBackDate, @NonNull ImageView ivReplaceAirports,
            @NonNull LinearLayout llMultiCriteria, @NonNull LinearLayout llOneCriteria,
            @NonNull RelativeLayout rlAddSegment, @NonNull RelativeLayout rlDateBack,
            @NonNull RelativeLayout rlDateTo, @NonNull RelativeLayout rlFrom,
            @NonNull RelativeLayout rlPassengers, @NonNull RelativeLayout rlTo,
            @NonNull TextView tvCityFrom, @NonNull TextView tvCityTo, @NonNull TextView tvDateBack,
            @NonNull TextView tvDateTo, @NonNull TextView tvMultiCity,
            @NonNull TextView tvPasCount, @NonNull TextView tvSearch) {
        this.rootView = rootView;
        this.ivClearBackDate = ivClearBackDate;
        this.ivReplaceAirports = ivReplaceAirports;
        this.llMultiCriteria = llMultiCriteria;
        this.llOneCriteria = llOneCriteria;
        this.rlAddSegment = rlAddSegment;
        this.rlDateBack = rlDateBack;
        this.rlDateTo = rlDateTo;
        this.rlFrom = rlFrom;
        this.rlPassengers = rlPassengers;
        this.rlTo = rlTo;
        this.tvCityFrom = tvCityFrom;
        this.tvCityTo = tvCityTo;
        this.tvDateBack = tvDateBack;
        this.tvDateTo = tvDateTo;
        this.tvMultiCity = tvMultiCity;
        this.tvPasCount = tvPasCount;
        this.tvSearch = tvSearch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Gives the root that bind received; after an attaching inflate this is the inflated
        // layout, not the parent.
        return rootView;
    }

    @NonNull
    public static DialogSelectSearchParamsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root element's layout_ attributes have no parent
        // type to be turned into layout params and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectSearchParamsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is never passed through to LayoutInflater: with it set, inflate would return the
        // parent, and bind would then look up ids and cast on that parent. The parent argument
        // still lets the root's layout_ attributes become layout params of the parent's type.
        View root = inflater.inflate(R.layout.dialog_select_search_params, parent, false);
        // Attaching needs a real parent; a null parent with a true flag fails here with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectSearchParamsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // A successful run returns from inside the block, so the code after it runs only when a
        // lookup failed. Ids are checked in alphabetical order: with tv_date_back and tv_search
        // both missing, the message names tv_date_back.
        missingId: {
            id = R.id.iv_clear_back_date;
            // Looks among the views below rootView, not at rootView itself; a null result means no
            // such id in that subtree.
            ImageView ivClearBackDate = ViewBindings.findChildViewById(rootView, id);
            if (ivClearBackDate == null) {
                break missingId;
            }

            id = R.id.iv_replace_airports;
            ImageView ivReplaceAirports = ViewBindings.findChildViewById(rootView, id);
            if (ivReplaceAirports == null) {
                break missingId;
            }

            id = R.id.ll_multi_criteria;
            LinearLayout llMultiCriteria = ViewBindings.findChildViewById(rootView, id);
            if (llMultiCriteria == null) {
                break missingId;
            }

            id = R.id.ll_one_criteria;
            LinearLayout llOneCriteria = ViewBindings.findChildViewById(rootView, id);
            if (llOneCriteria == null) {
                break missingId;
            }

            id = R.id.rl_add_segment;
            RelativeLayout rlAddSegment = ViewBindings.findChildViewById(rootView, id);
            if (rlAddSegment == null) {
                break missingId;
            }

            id = R.id.rl_date_back;
            RelativeLayout rlDateBack = ViewBindings.findChildViewById(rootView, id);
            if (rlDateBack == null) {
                break missingId;
            }

            id = R.id.rl_date_to;
            RelativeLayout rlDateTo = ViewBindings.findChildViewById(rootView, id);
            if (rlDateTo == null) {
                break missingId;
            }

            id = R.id.rl_from;
            RelativeLayout rlFrom = ViewBindings.findChildViewById(rootView, id);
            if (rlFrom == null) {
                break missingId;
            }

            id = R.id.rl_passengers;
            RelativeLayout rlPassengers = ViewBindings.findChildViewById(rootView, id);
            if (rlPassengers == null) {
                break missingId;
            }

            id = R.id.rl_to;
            RelativeLayout rlTo = ViewBindings.findChildViewById(rootView, id);
            if (rlTo == null) {
                break missingId;
            }

            id = R.id.tv_city_from;
            TextView tvCityFrom = ViewBindings.findChildViewById(rootView, id);
            if (tvCityFrom == null) {
                break missingId;
            }

            id = R.id.tv_city_to;
            TextView tvCityTo = ViewBindings.findChildViewById(rootView, id);
            if (tvCityTo == null) {
                break missingId;
            }

            id = R.id.tv_date_back;
            TextView tvDateBack = ViewBindings.findChildViewById(rootView, id);
            if (tvDateBack == null) {
                break missingId;
            }

            id = R.id.tv_date_to;
            TextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTo == null) {
                break missingId;
            }

            id = R.id.tv_multi_city;
            TextView tvMultiCity = ViewBindings.findChildViewById(rootView, id);
            if (tvMultiCity == null) {
                break missingId;
            }

            id = R.id.tv_pas_count;
            TextView tvPasCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPasCount == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            // The RelativeLayout cast is reached only after all seventeen views are found, so a
            // layout whose views are all present but whose root type differs throws
            // ClassCastException here.
            return new DialogSelectSearchParamsBinding((RelativeLayout) rootView, ivClearBackDate,
                    ivReplaceAirports, llMultiCriteria, llOneCriteria, rlAddSegment, rlDateBack,
                    rlDateTo, rlFrom, rlPassengers, rlTo, tvCityFrom, tvCityTo, tvDateBack,
                    tvDateTo, tvMultiCity, tvPasCount, tvSearch);
        }
        // The id still holds the value of the lookup that broke out, and getResourceName turns it
        // into a name like package:id/rl_passengers for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
