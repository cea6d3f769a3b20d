/*
 * Maps the twelve required views of the fragment_add_additional_product layout onto public final
 * fields under a ScrollView root. Calls flow from either inflate overload into bind, which runs
 * through the ids in a fixed alphabetical order and creates the binding through the private
 * constructor only if every lookup found a view. On the first missing id it stops and throws a
 * NullPointerException naming that id. Each call makes a new, separate binding.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

/**
 * Reachable only through bind, so a caller that holds an instance can use every field without
 * checking for null.
 */
public final class FragmentAddAdditionalProductBinding implements ViewBinding {
    /**
     * Holds the ScrollView given to bind; getRoot returns it.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * This and every later public field are final and written only by the constructor, each
     * holding a view bind located below the root.
     */
    @NonNull
    public final LinearLayout llAdditionalProducts;

    @NonNull
    public final LinearLayout llAdditionalProductsPrices;

    @NonNull
    public final LinearLayout llInsurances;

    @NonNull
    public final LinearLayout llMain;

    @NonNull
    public final LinearLayout llPrice;

    @NonNull
    public final LinearLayout llRules;

    @NonNull
    public final TextView tvAdditionalProductsTitle;

    @NonNull
    public final TextView tvAgree;

    @NonNull
    public final TextView tvAirTicketsPrice;

    @NonNull
    public final TextView tvInsuranceTitle;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvTotalPrice;

    /**
     * Private, so bind is the single entry point; the many same-typed parameters must stay in the
     * order bind passes them.
     */
    private FragmentAddAdditionalProductBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout llAdditionalProducts,
            @NonNull LinearLayout llAdditionalProductsPrices, @NonNull LinearLayout llInsurances,
            @NonNull LinearLayout llMain, @NonNull LinearLayout llPrice,
            @NonNull LinearLayout llRules, @NonNull TextView tvAdditionalProductsTitle,
            @NonNull TextView tvAgree, @NonNull TextView tvAirTicketsPrice,
            @NonNull TextView tvInsuranceTitle, @NonNull TextView tvNext,
            @NonNull TextView tvTotalPrice) {
        this.rootView = rootView;
        this.llAdditionalProducts = llAdditionalProducts;
        this.llAdditionalProductsPrices = llAdditionalProductsPrices;
        this.llInsurances = llInsurances;
        this.llMain = llMain;
        this.llPrice = llPrice;
        this.llRules = llRules;
        this.tvAdditionalProductsTitle = tvAdditionalProductsTitle;
        this.tvAgree = tvAgree;
        this.tvAirTicketsPrice = tvAirTicketsPrice;
        this.tvInsuranceTitle = tvInsuranceTitle;
        this.tvNext = tvNext;
        this.tvTotalPrice = tvTotalPrice;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Always the inflated ScrollView, even when inflate also attached it to a parent.
        return rootView;
    }

    @NonNull
    public static FragmentAddAdditionalProductBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root element's layout_ attributes are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddAdditionalProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets matching layout params; attach stays false so
        // the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.fragment_add_additional_product, parent, false);
        // Attaching with a null parent reaches addView on null and throws NullPointerException, so
        // a parent is required whenever the flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddAdditionalProductBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups go alphabetically by id name: if both ll_price and tv_next are missing, the
        // error reports ll_price.
        missingId: {
            id = R.id.ll_additional_products;
            // Searches the subtree below rootView and yields null when the id is absent, sending
            // control to the error path.
            LinearLayout llAdditionalProducts = ViewBindings.findChildViewById(rootView, id);
            if (llAdditionalProducts == null) {
                break missingId;
            }

            id = R.id.ll_additional_products_prices;
            LinearLayout llAdditionalProductsPrices = ViewBindings.findChildViewById(rootView, id);
            if (llAdditionalProductsPrices == null) {
                break missingId;
            }

            id = R.id.ll_insurances;
            LinearLayout llInsurances = ViewBindings.findChildViewById(rootView, id);
            if (llInsurances == null) {
                break missingId;
            }

            id = R.id.ll_main;
            LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
            if (llMain == null) {
                break missingId;
            }

            id = R.id.ll_price;
            LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
            if (llPrice == null) {
                break missingId;
            }

            id = R.id.ll_rules;
            LinearLayout llRules = ViewBindings.findChildViewById(rootView, id);
            if (llRules == null) {
                break missingId;
            }

            id = R.id.tv_additional_products_title;
            TextView tvAdditionalProductsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAdditionalProductsTitle == null) {
                break missingId;
            }

            id = R.id.tv_agree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }

            id = R.id.tv_air_tickets_price;
            TextView tvAirTicketsPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvAirTicketsPrice == null) {
                break missingId;
            }

            id = R.id.tv_insurance_title;
            TextView tvInsuranceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvInsuranceTitle == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_total_price;
            TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPrice == null) {
                break missingId;
            }

            // The cast follows all twelve lookups, so a root that is not a ScrollView fails here
            // only when no required view is missing.
            return new FragmentAddAdditionalProductBinding((ScrollView) rootView,
                    llAdditionalProducts, llAdditionalProductsPrices, llInsurances, llMain, llPrice,
                    llRules, tvAdditionalProductsTitle, tvAgree, tvAirTicketsPrice,
                    tvInsuranceTitle, tvNext, tvTotalPrice);
        }
        // Turns the failed id into its full package:id/name form, for example ending in
        // id/tv_total_price, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
