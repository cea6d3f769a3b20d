/*
 * Wraps view_bonus_card's RelativeLayout root together with a LinearLayout and two TextViews found
 * beneath it. Callers obtain an instance from inflate, which creates the hierarchy, or from bind
 * over an existing root; both reach the same three ordered lookups. The first id absent from the
 * tree aborts with a NullPointerException naming it, so a returned binding has all three fields
 * set.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewBonusCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llAddCard;

    @NonNull
    public final TextView tvAircompany;

    @NonNull
    public final TextView tvCard;

    private ViewBonusCardBinding(@NonNull RelativeLayout rootView,
                                 @NonNull LinearLayout llAddCard, @NonNull TextView tvAircompany,
                                 @NonNull TextView tvCard) {
        this.rootView = rootView;
        this.llAddCard = llAddCard;
        this.tvAircompany = tvAircompany;
        this.tvCard = tvCard;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBonusCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBonusCardBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attachment follows below if requested, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_bonus_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBonusCardBinding bind(@NonNull View rootView) {
        int id;
        // Order matters for reporting: ll_add_card, then tv_aircompany, then tv_card; id names the
        // lookup that just ran when a break leaves the block.
        missingId: {
            id = R.id.ll_add_card;
            LinearLayout llAddCard = ViewBindings.findChildViewById(rootView, id);
            if (llAddCard == null) {
                break missingId;
            }

            id = R.id.tv_aircompany;
            TextView tvAircompany = ViewBindings.findChildViewById(rootView, id);
            if (tvAircompany == null) {
                break missingId;
            }

            id = R.id.tv_card;
            TextView tvCard = ViewBindings.findChildViewById(rootView, id);
            if (tvCard == null) {
                break missingId;
            }

            return new ViewBonusCardBinding((RelativeLayout) rootView, llAddCard, tvAircompany,
                    tvCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
