/*
 * Binds view_criteria, collecting an ImageView, three RelativeLayouts and six TextViews from under
 * its RelativeLayout root into final public fields. The one-argument inflate defers to the
 * three-argument one, which inflates without attaching, optionally adds the root to parent, then
 * calls bind. bind looks up the ten ids in a fixed sequence and builds the binding only if all are
 * found; otherwise it throws a NullPointerException with the resource name of the first missing
 * id. getRoot returns the same root that bind received.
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

public final class ViewCriteriaBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivReplaceAirports;

    /**
     * rlDateTo, rlFrom and rlTo are typed RelativeLayout, so a view with one of those ids but a
     * different class fails its assignment in bind with ClassCastException rather than the
     * missing-id message.
     */
    @NonNull
    public final RelativeLayout rlDateTo;

    @NonNull
    public final RelativeLayout rlFrom;

    @NonNull
    public final RelativeLayout rlTo;

    @NonNull
    public final TextView tvAddSegment;

    @NonNull
    public final TextView tvCityFrom;

    @NonNull
    public final TextView tvCityTo;

    @NonNull
    public final TextView tvDateTo;

    @NonNull
    public final TextView tvRemoveSegment;

    @NonNull
    public final TextView tvTitle;

    private ViewCriteriaBinding(@NonNull RelativeLayout rootView,
                                @NonNull ImageView ivReplaceAirports, @NonNull RelativeLayout rlDateTo,
                                @NonNull RelativeLayout rlFrom, @NonNull RelativeLayout rlTo,
                                @NonNull TextView tvAddSegment, @NonNull TextView tvCityFrom,
                                @NonNull TextView tvCityTo, @NonNull TextView tvDateTo,
                                @NonNull TextView tvRemoveSegment, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivReplaceAirports = ivReplaceAirports;
        this.rlDateTo = rlDateTo;
        this.rlFrom = rlFrom;
        this.rlTo = rlTo;
        this.tvAddSegment = tvAddSegment;
        this.tvCityFrom = tvCityFrom;
        this.tvCityTo = tvCityTo;
        this.tvDateTo = tvDateTo;
        this.tvRemoveSegment = tvRemoveSegment;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCriteriaBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false returns the layout's root itself, which
        // bind needs; with attachToRoot true the inflater would return parent instead.
        View root = inflater.inflate(R.layout.view_criteria, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCriteriaBinding bind(@NonNull View rootView) {
        int id;
        // Ten lookups in a row, each assigning id first; breaking out keeps that id so the message
        // after the block names it, e.g. if rl_to and tv_title are both absent, only rl_to is
        // reported.
        missingId: {
            id = R.id.iv_replace_airports;
            ImageView ivReplaceAirports = ViewBindings.findChildViewById(rootView, id);
            if (ivReplaceAirports == null) {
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

            id = R.id.rl_to;
            RelativeLayout rlTo = ViewBindings.findChildViewById(rootView, id);
            if (rlTo == null) {
                break missingId;
            }

            id = R.id.tv_add_segment;
            TextView tvAddSegment = ViewBindings.findChildViewById(rootView, id);
            if (tvAddSegment == null) {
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

            id = R.id.tv_date_to;
            TextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTo == null) {
                break missingId;
            }

            id = R.id.tv_remove_segment;
            TextView tvRemoveSegment = ViewBindings.findChildViewById(rootView, id);
            if (tvRemoveSegment == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Only reached after all ten views were found; the cast still requires the layout's
            // top-level element to be a RelativeLayout.
            return new ViewCriteriaBinding((RelativeLayout) rootView, ivReplaceAirports, rlDateTo,
                    rlFrom, rlTo, tvAddSegment, tvCityFrom, tvCityTo, tvDateTo, tvRemoveSegment,
                    tvTitle);
        }
        // getResourceName resolves through the root's Resources, so the message uses the entry
        // name such as id/tv_remove_segment rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
