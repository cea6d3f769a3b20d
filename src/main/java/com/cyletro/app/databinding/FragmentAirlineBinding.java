/*
 * Binds the fragment_airline layout: a RelativeLayout root, one ImageView, one LinearLayout, eight
 * RelativeLayouts and one TextView, eleven child views in all. Either inflate overload builds the
 * tree and passes it to bind. bind finds each view by ID in a fixed order and builds the instance
 * only when all eleven are present. Otherwise it stops at the first absent view and throws a
 * NullPointerException naming that view's resource ID, so no partly filled binding escapes.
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

public final class FragmentAirlineBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final ImageView ivAirlineLogo;

   @NonNull
   public final LinearLayout llSections;

   @NonNull
   public final RelativeLayout rlAddress;

   @NonNull
   public final RelativeLayout rlAnimals;

   @NonNull
   public final RelativeLayout rlBaggage;

   @NonNull
   public final RelativeLayout rlCall;

   @NonNull
   public final RelativeLayout rlCheckin;

   @NonNull
   public final RelativeLayout rlEmail;

   @NonNull
   public final RelativeLayout rlUrl;

   @NonNull
   public final RelativeLayout rlWiki;

   @NonNull
   public final TextView tvPhone;

   /**
    * Private; bind is the single caller, and it passes only views it has confirmed exist.
    */
   private FragmentAirlineBinding(@NonNull RelativeLayout rootView,
       @NonNull ImageView ivAirlineLogo, @NonNull LinearLayout llSections,
       @NonNull RelativeLayout rlAddress, @NonNull RelativeLayout rlAnimals,
       @NonNull RelativeLayout rlBaggage, @NonNull RelativeLayout rlCall,
       @NonNull RelativeLayout rlCheckin, @NonNull RelativeLayout rlEmail,
       @NonNull RelativeLayout rlUrl, @NonNull RelativeLayout rlWiki, @NonNull TextView tvPhone) {
     this.rootView = rootView;
     this.ivAirlineLogo = ivAirlineLogo;
     this.llSections = llSections;
     this.rlAddress = rlAddress;
     this.rlAnimals = rlAnimals;
     this.rlBaggage = rlBaggage;
     this.rlCall = rlCall;
     this.rlCheckin = rlCheckin;
     this.rlEmail = rlEmail;
     this.rlUrl = rlUrl;
     this.rlWiki = rlWiki;
     this.tvPhone = tvPhone;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     // Returns the RelativeLayout that bind cast and stored, not a fresh lookup.
     return rootView;
   }

   @NonNull
   public static FragmentAirlineBinding inflate(@NonNull LayoutInflater inflater) {
     // Delegates with a null parent and no attach, so the returned root has no parent yet.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentAirlineBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflation never attaches on its own; the later addView does that. A true attachToParent
     // with a null parent therefore fails at that call.
     View root = inflater.inflate(R.layout.fragment_airline, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentAirlineBinding bind(@NonNull View rootView) {
     // Stops at the first missing view and reports its ID.
     int id;
     // Lookups run in the same order as the fields. For example, if rl_call is absent, the logo,
     // sections, address, animals and baggage views are found first, the break leaves id at
     // R.id.rl_call, and the last five views are never searched.
     missingId: {
       id = R.id.iv_airline_logo;
       // The lookup result is cast to the declared type, so a view with this ID but another class
       // throws ClassCastException here rather than breaking.
       ImageView ivAirlineLogo = ViewBindings.findChildViewById(rootView, id);
       if (ivAirlineLogo == null) {
         break missingId;
       }

       id = R.id.ll_sections;
       LinearLayout llSections = ViewBindings.findChildViewById(rootView, id);
       if (llSections == null) {
         break missingId;
       }

       id = R.id.rl_address;
       RelativeLayout rlAddress = ViewBindings.findChildViewById(rootView, id);
       if (rlAddress == null) {
         break missingId;
       }

       id = R.id.rl_animals;
       RelativeLayout rlAnimals = ViewBindings.findChildViewById(rootView, id);
       if (rlAnimals == null) {
         break missingId;
       }

       id = R.id.rl_baggage;
       RelativeLayout rlBaggage = ViewBindings.findChildViewById(rootView, id);
       if (rlBaggage == null) {
         break missingId;
       }

       id = R.id.rl_call;
       RelativeLayout rlCall = ViewBindings.findChildViewById(rootView, id);
       if (rlCall == null) {
         break missingId;
       }

       id = R.id.rl_checkin;
       RelativeLayout rlCheckin = ViewBindings.findChildViewById(rootView, id);
       if (rlCheckin == null) {
         break missingId;
       }

       id = R.id.rl_email;
       RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
       if (rlEmail == null) {
         break missingId;
       }

       id = R.id.rl_url;
       RelativeLayout rlUrl = ViewBindings.findChildViewById(rootView, id);
       if (rlUrl == null) {
         break missingId;
       }

       id = R.id.rl_wiki;
       RelativeLayout rlWiki = ViewBindings.findChildViewById(rootView, id);
       if (rlWiki == null) {
         break missingId;
       }

       id = R.id.tv_phone;
       TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
       if (tvPhone == null) {
         break missingId;
       }

       // Only reached when all eleven lookups succeed. The root must also be a RelativeLayout, or
       // this cast throws.
       return new FragmentAirlineBinding((RelativeLayout) rootView, ivAirlineLogo, llSections,
           rlAddress, rlAnimals, rlBaggage, rlCall, rlCheckin, rlEmail, rlUrl, rlWiki, tvPhone);
     }
     // The numeric id is turned into its resource name so the message identifies the view in the
     // layout.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
