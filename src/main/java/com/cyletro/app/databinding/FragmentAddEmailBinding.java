/*
 * Wraps the fragment_add_email layout: it inflates or accepts a view tree, finds seven required
 * child views by ID, and keeps them in public final fields beside the root RelativeLayout. Both
 * inflate overloads end in bind, so lookups happen in one place. A view missing from the layout
 * fails there with a NullPointerException naming its resource ID, so callers never get a binding
 * with a null field.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentAddEmailBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final EditText etEmail;

   @NonNull
   public final RelativeLayout rlStepOne;

   @NonNull
   public final TextView tvDescription;

   @NonNull
   public final TextView tvEmail;

   @NonNull
   public final TextView tvGetLink;

   @NonNull
   public final TextView tvTitle;

   @NonNull
   public final View viewEmailError;

   /**
    * Private, so instances come only from bind, after every lookup has returned a non-null view.
    */
   private FragmentAddEmailBinding(@NonNull RelativeLayout rootView, @NonNull EditText etEmail,
       @NonNull RelativeLayout rlStepOne, @NonNull TextView tvDescription,
       @NonNull TextView tvEmail, @NonNull TextView tvGetLink, @NonNull TextView tvTitle,
       @NonNull View viewEmailError) {
     this.rootView = rootView;
     this.etEmail = etEmail;
     this.rlStepOne = rlStepOne;
     this.tvDescription = tvDescription;
     this.tvEmail = tvEmail;
     this.tvGetLink = tvGetLink;
     this.tvTitle = tvTitle;
     this.viewEmailError = viewEmailError;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     // Returns the same object bind received, already typed as RelativeLayout, so callers need no
     // cast.
     return rootView;
   }

   @NonNull
   public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater) {
     // Passes no parent, so the root's layout parameters are not resolved against any container.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentAddEmailBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Always inflates with attach false and adds the view by hand below. When attachToParent is
     // true, parent must be non-null, because addView is called on it.
     View root = inflater.inflate(R.layout.fragment_add_email, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentAddEmailBinding bind(@NonNull View rootView) {
     // Stops at the first missing view and reports its ID.
     int id;
     // Each step sets id before its lookup, so a break leaves id holding the ID that was not
     // found. Views are checked in the listed order: if tv_email and tv_title are both absent, the
     // message names tv_email and tv_title is never looked up.
     missingId: {
       id = R.id.et_email;
       EditText etEmail = ViewBindings.findChildViewById(rootView, id);
       if (etEmail == null) {
         break missingId;
       }

       id = R.id.rl_step_one;
       RelativeLayout rlStepOne = ViewBindings.findChildViewById(rootView, id);
       if (rlStepOne == null) {
         break missingId;
       }

       id = R.id.tv_description;
       TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
       if (tvDescription == null) {
         break missingId;
       }

       id = R.id.tv_email;
       TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
       if (tvEmail == null) {
         break missingId;
       }

       id = R.id.tv_get_link;
       TextView tvGetLink = ViewBindings.findChildViewById(rootView, id);
       if (tvGetLink == null) {
         break missingId;
       }

       id = R.id.tv_title;
       TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvTitle == null) {
         break missingId;
       }

       id = R.id.view_email_error;
       View viewEmailError = ViewBindings.findChildViewById(rootView, id);
       if (viewEmailError == null) {
         break missingId;
       }

       // The cast throws ClassCastException when the view passed to bind is not a RelativeLayout.
       return new FragmentAddEmailBinding((RelativeLayout) rootView, etEmail, rlStepOne,
           tvDescription, tvEmail, tvGetLink, tvTitle, viewEmailError);
     }
     // Converts the numeric ID kept in id into its package:type/entry name for the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
