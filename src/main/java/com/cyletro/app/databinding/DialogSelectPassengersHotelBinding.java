/*
 * Gives typed references to the views of the dialog_select_passengers_hotel layout, so callers
 * need no findViewById calls. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up fourteen child ids one after another and calls the private constructor only
 * once all are found, so every instance holds all its views. A missing id stops the lookups and
 * raises a NullPointerException naming that id; a root that is not a RelativeLayout fails at the
 * cast.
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
 * Instances come only from bind, so a caller holding one can read any public field without a null
 * check.
 */
public final class DialogSelectPassengersHotelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field is final and set once in the constructor from a successful lookup, so it
     * stays tied to the same view for the life of the binding.
     */
    @NonNull
    public final ImageView ivCloseDialog;

    @NonNull
    public final ImageView ivMinusAdults;

    @NonNull
    public final ImageView ivMinusKids;

    @NonNull
    public final ImageView ivPlusAdults;

    @NonNull
    public final ImageView ivPlusKids;

    @NonNull
    public final LinearLayout llAdults;

    @NonNull
    public final LinearLayout llKids;

    @NonNull
    public final LinearLayout llKidsAges;

    @NonNull
    public final RelativeLayout rlMinusAdults;

    @NonNull
    public final RelativeLayout rlMinusKids;

    @NonNull
    public final RelativeLayout rlPlusAdults;

    @NonNull
    public final RelativeLayout rlPlusKids;

    @NonNull
    public final TextView tvAdultsCnt;

    @NonNull
    public final TextView tvKidsCnt;

    /**
     * Private, so the only way in is bind, which has already checked every argument for null.
     */
    private DialogSelectPassengersHotelBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivCloseDialog, @NonNull ImageView ivMinusAdults,
            @NonNull ImageView ivMinusKids, @NonNull ImageView ivPlusAdults,
            @NonNull ImageView ivPlusKids, @NonNull LinearLayout llAdults,
            @NonNull LinearLayout llKids, @NonNull LinearLayout llKidsAges,
            @NonNull RelativeLayout rlMinusAdults, @NonNull RelativeLayout rlMinusKids,
            @NonNull RelativeLayout rlPlusAdults, @NonNull RelativeLayout rlPlusKids,
            @NonNull TextView tvAdultsCnt, @NonNull TextView tvKidsCnt) {
        this.rootView = rootView;
        this.ivCloseDialog = ivCloseDialog;
        this.ivMinusAdults = ivMinusAdults;
        this.ivMinusKids = ivMinusKids;
        this.ivPlusAdults = ivPlusAdults;
        this.ivPlusKids = ivPlusKids;
        this.llAdults = llAdults;
        this.llKids = llKids;
        this.llKidsAges = llKidsAges;
        this.rlMinusAdults = rlMinusAdults;
        this.rlMinusKids = rlMinusKids;
        this.rlPlusAdults = rlPlusAdults;
        this.rlPlusKids = rlPlusKids;
        this.tvAdultsCnt = tvAdultsCnt;
        this.tvKidsCnt = tvKidsCnt;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the layout root itself, never a parent it was attached to, because inflate
        // passes that root to bind.
        return rootView;
    }

    @NonNull
    public static DialogSelectPassengersHotelBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the layout_ attributes on the root element,
        // so the root takes its size from whatever container it is later added to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectPassengersHotelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is always false here so that inflate returns the layout's own root; with
        // true it would return the parent, and bind would search and cast the wrong view. The
        // parent is still passed so that layout params for it are built from the root's
        // attributes.
        View root = inflater.inflate(R.layout.dialog_select_passengers_hotel, parent, false);
        // A true flag with a null parent calls addView on null and throws NullPointerException, so
        // callers that attach must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectPassengersHotelBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The lookups run in alphabetical order of id name, so the reported id is the
        // alphabetically first missing one: with both iv_plus_kids and tv_kids_cnt absent, the
        // error names iv_plus_kids.
        missingId: {
            id = R.id.iv_close_dialog;
            // findChildViewById searches the descendants of rootView and returns null on no match,
            // which is what each check catches.
            ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseDialog == null) {
                break missingId;
            }

            id = R.id.iv_minus_adults;
            ImageView ivMinusAdults = ViewBindings.findChildViewById(rootView, id);
            if (ivMinusAdults == null) {
                break missingId;
            }

            id = R.id.iv_minus_kids;
            ImageView ivMinusKids = ViewBindings.findChildViewById(rootView, id);
            if (ivMinusKids == null) {
                break missingId;
            }

            id = R.id.iv_plus_adults;
            ImageView ivPlusAdults = ViewBindings.findChildViewById(rootView, id);
            if (ivPlusAdults == null) {
                break missingId;
            }

            id = R.id.iv_plus_kids;
            ImageView ivPlusKids = ViewBindings.findChildViewById(rootView, id);
            if (ivPlusKids == null) {
                break missingId;
            }

            id = R.id.ll_adults;
            LinearLayout llAdults = ViewBindings.findChildViewById(rootView, id);
            if (llAdults == null) {
                break missingId;
            }

            id = R.id.ll_kids;
            LinearLayout llKids = ViewBindings.findChildViewById(rootView, id);
            if (llKids == null) {
                break missingId;
            }

            id = R.id.ll_kids_ages;
            LinearLayout llKidsAges = ViewBindings.findChildViewById(rootView, id);
            if (llKidsAges == null) {
                break missingId;
            }

            id = R.id.rl_minus_adults;
            RelativeLayout rlMinusAdults = ViewBindings.findChildViewById(rootView, id);
            if (rlMinusAdults == null) {
                break missingId;
            }

            id = R.id.rl_minus_kids;
            RelativeLayout rlMinusKids = ViewBindings.findChildViewById(rootView, id);
            if (rlMinusKids == null) {
                break missingId;
            }

            id = R.id.rl_plus_adults;
            RelativeLayout rlPlusAdults = ViewBindings.findChildViewById(rootView, id);
            if (rlPlusAdults == null) {
                break missingId;
            }

            id = R.id.rl_plus_kids;
            RelativeLayout rlPlusKids = ViewBindings.findChildViewById(rootView, id);
            if (rlPlusKids == null) {
                break missingId;
            }

            id = R.id.tv_adults_cnt;
            TextView tvAdultsCnt = ViewBindings.findChildViewById(rootView, id);
            if (tvAdultsCnt == null) {
                break missingId;
            }

            id = R.id.tv_kids_cnt;
            TextView tvKidsCnt = ViewBindings.findChildViewById(rootView, id);
            if (tvKidsCnt == null) {
                break missingId;
            }

            // The cast runs only after all fourteen lookups pass, so a missing view is reported
            // before a root of the wrong type can surface as a ClassCastException.
            return new DialogSelectPassengersHotelBinding((RelativeLayout) rootView, ivCloseDialog,
                    ivMinusAdults, ivMinusKids, ivPlusAdults, ivPlusKids, llAdults, llKids,
                    llKidsAges, rlMinusAdults, rlMinusKids, rlPlusAdults, rlPlusKids, tvAdultsCnt,
                    tvKidsCnt);
        }
        // getResourceName returns the full package:type/entry name, so a missing iv_minus_adults
        // gives a message ending in id/iv_minus_adults.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
