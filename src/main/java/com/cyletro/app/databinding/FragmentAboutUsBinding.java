/*
 * Exposes the thirteen named views of the fragment_about_us layout as public final fields, with a
 * ScrollView as the root. The two inflate methods create the view tree and pass its root to bind,
 * which checks every required id in turn before calling the private constructor. A missing id
 * stops the checks at once and throws a NullPointerException naming it; a root of another type
 * fails at the ScrollView cast. Every call builds a new instance, so nothing is shared between
 * bindings.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

/**
 * Built only through bind, so any instance a caller receives has all thirteen fields set and
 * non-null.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
    /**
     * The ScrollView that bind was given, returned unchanged by getRoot.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * This and each public field after it are final and set only in the constructor, so the
     * references never change once bind returns.
     */
    @NonNull
    public final ImageView ivCyletro;

    @NonNull
    public final LinearLayout llBlog;

    @NonNull
    public final LinearLayout llContacts;

    @NonNull
    public final LinearLayout llDescription;

    @NonNull
    public final LinearLayout llFacebook;

    @NonNull
    public final LinearLayout llInstagram;

    @NonNull
    public final LinearLayout llSocial;

    @NonNull
    public final LinearLayout llTelegram;

    @NonNull
    public final LinearLayout llVk;

    @NonNull
    public final TextView tvCall;

    @NonNull
    public final TextView tvSite;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWrite;

    /**
     * Private, so callers cannot pass unchecked or mismatched views; bind supplies the arguments
     * in the same order as the parameters.
     */
    private FragmentAboutUsBinding(@NonNull ScrollView rootView, @NonNull ImageView ivCyletro,
            @NonNull LinearLayout llBlog, @NonNull LinearLayout llContacts,
            @NonNull LinearLayout llDescription, @NonNull LinearLayout llFacebook,
            @NonNull LinearLayout llInstagram, @NonNull LinearLayout llSocial,
            @NonNull LinearLayout llTelegram, @NonNull LinearLayout llVk,
            @NonNull TextView tvCall, @NonNull TextView tvSite, @NonNull TextView tvTitle,
            @NonNull TextView tvWrite) {
        this.rootView = rootView;
        this.ivCyletro = ivCyletro;
        this.llBlog = llBlog;
        this.llContacts = llContacts;
        this.llDescription = llDescription;
        this.llFacebook = llFacebook;
        this.llInstagram = llInstagram;
        this.llSocial = llSocial;
        this.llTelegram = llTelegram;
        this.llVk = llVk;
        this.tvCall = tvCall;
        this.tvSite = tvSite;
        this.tvTitle = tvTitle;
        this.tvWrite = tvWrite;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the inflated ScrollView itself, never a parent it may have been added to.
        return rootView;
    }

    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, LayoutInflater drops the root element's layout_ attributes, so sizing
        // is left to whatever container later holds the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so that the call returns the ScrollView root rather than the
        // parent; the parent is only used to build layout params from the root's attributes.
        View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAboutUsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Ids are looked up alphabetically, so with both ll_vk and tv_title missing, the error
        // names ll_vk.
        missingId: {
            id = R.id.iv_cyletro;
            // Returns null instead of throwing when the id is absent below rootView, which lets
            // each check redirect to the error path.
            ImageView ivCyletro = ViewBindings.findChildViewById(rootView, id);
            if (ivCyletro == null) {
                break missingId;
            }

            id = R.id.ll_blog;
            LinearLayout llBlog = ViewBindings.findChildViewById(rootView, id);
            if (llBlog == null) {
                break missingId;
            }

            id = R.id.ll_contacts;
            LinearLayout llContacts = ViewBindings.findChildViewById(rootView, id);
            if (llContacts == null) {
                break missingId;
            }

            id = R.id.ll_description;
            LinearLayout llDescription = ViewBindings.findChildViewById(rootView, id);
            if (llDescription == null) {
                break missingId;
            }

            id = R.id.ll_facebook;
            LinearLayout llFacebook = ViewBindings.findChildViewById(rootView, id);
            if (llFacebook == null) {
                break missingId;
            }

            id = R.id.ll_instagram;
            LinearLayout llInstagram = ViewBindings.findChildViewById(rootView, id);
            if (llInstagram == null) {
                break missingId;
            }

            id = R.id.ll_social;
            LinearLayout llSocial = ViewBindings.findChildViewById(rootView, id);
            if (llSocial == null) {
                break missingId;
            }

            id = R.id.ll_telegram;
            LinearLayout llTelegram = ViewBindings.findChildViewById(rootView, id);
            if (llTelegram == null) {
                break missingId;
            }

            id = R.id.ll_vk;
            LinearLayout llVk = ViewBindings.findChildViewById(rootView, id);
            if (llVk == null) {
                break missingId;
            }

            id = R.id.tv_call;
            TextView tvCall = ViewBindings.findChildViewById(rootView, id);
            if (tvCall == null) {
                break missingId;
            }

            id = R.id.tv_site;
            TextView tvSite = ViewBindings.findChildViewById(rootView, id);
            if (tvSite == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_write;
            TextView tvWrite = ViewBindings.findChildViewById(rootView, id);
            if (tvWrite == null) {
                break missingId;
            }

            // The ScrollView cast is reached only after all thirteen lookups succeed, so a wrong
            // root type shows up as ClassCastException only in a layout with no missing views.
            return new FragmentAboutUsBinding((ScrollView) rootView, ivCyletro, llBlog,
                    llContacts, llDescription, llFacebook, llInstagram, llSocial, llTelegram, llVk,
                    tvCall, tvSite, tvTitle, tvWrite);
        }
        // The id from the failed lookup becomes its full resource name, such as
        // package:id/tv_site, in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
