/*
 * Binds the fragment_autorization layout: a RelativeLayout root with twenty-four required
 * children, namely two EditTexts, eight ImageViews, two LinearLayouts, three RelativeLayouts,
 * eight TextViews and one WebView. Callers obtain an instance from either inflate overload or from
 * bind on an existing tree. All three paths end in bind, which performs every lookup in field
 * order and calls the private constructor only when none is missing. Each public field is
 * therefore assigned once, is final and is non-null for the binding's lifetime. No state is kept
 * besides these references and the root.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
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
 * Holds one reference per required view, so callers reach views through fields instead of calling
 * findViewById themselves.
 */
public final class FragmentAutorizationBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final EditText etEmail;

   @NonNull
   public final EditText etPassword;

   @NonNull
   public final ImageView ivAlert;

   @NonNull
   public final ImageView ivEmailIcon;

   @NonNull
   public final ImageView ivEye;

   @NonNull
   public final ImageView ivGoogle;

   @NonNull
   public final ImageView ivLockIcon;

   @NonNull
   public final ImageView ivMail;

   @NonNull
   public final ImageView ivVk;

   @NonNull
   public final ImageView ivYandex;

   @NonNull
   public final LinearLayout llForm;

   @NonNull
   public final RelativeLayout rlEmail;

   @NonNull
   public final RelativeLayout rlInlineError;

   @NonNull
   public final RelativeLayout rlPassword;

   /**
    * Despite its prefix, this field is typed LinearLayout. The view with ID rl_social must be a
    * LinearLayout, or bind throws ClassCastException when assigning it.
    */
   @NonNull
   public final LinearLayout rlSocial;

   @NonNull
   public final TextView tvAutorization;

   @NonNull
   public final TextView tvEmailError;

   @NonNull
   public final TextView tvForgotPassword;

   @NonNull
   public final TextView tvInlineError;

   @NonNull
   public final TextView tvPasswordError;

   @NonNull
   public final TextView tvRegistration;

   @NonNull
   public final TextView tvScan;

   @NonNull
   public final TextView tvTitle;

   /**
    * The WebView is the last view bind looks up, so it is checked only after all twenty-three
    * others are found.
    */
   @NonNull
   public final WebView wv;

   /**
    * Takes the twenty-four views in the same order bind finds them. Changing the parameter order
    * without changing the call in bind would silently swap same-typed views, for example two
    * TextViews.
    */
   private FragmentAutorizationBinding(@NonNull RelativeLayout rootView, @NonNull EditText etEmail,
       @NonNull EditText etPassword, @NonNull ImageView ivAlert, @NonNull ImageView ivEmailIcon,
       @NonNull ImageView ivEye, @NonNull ImageView ivGoogle, @NonNull ImageView ivLockIcon,
       @NonNull ImageView ivMail, @NonNull ImageView ivVk, @NonNull ImageView ivYandex,
       @NonNull LinearLayout llForm, @NonNull RelativeLayout rlEmail,
       @NonNull RelativeLayout rlInlineError, @NonNull RelativeLayout rlPassword,
       @NonNull LinearLayout rlSocial, @NonNull TextView tvAutorization,
       @NonNull TextView tvEmailError, @NonNull TextView tvForgotPassword,
       @NonNull TextView tvInlineError, @NonNull TextView tvPasswordError,
       @NonNull TextView tvRegistration, @NonNull TextView tvScan, @NonNull TextView tvTitle,
       @NonNull WebView wv) {
     this.rootView = rootView;
     this.etEmail = etEmail;
     this.etPassword = etPassword;
     this.ivAlert = ivAlert;
     this.ivEmailIcon = ivEmailIcon;
     this.ivEye = ivEye;
     this.ivGoogle = ivGoogle;
     this.ivLockIcon = ivLockIcon;
     this.ivMail = ivMail;
     this.ivVk = ivVk;
     this.ivYandex = ivYandex;
     this.llForm = llForm;
     this.rlEmail = rlEmail;
     this.rlInlineError = rlInlineError;
     this.rlPassword = rlPassword;
     this.rlSocial = rlSocial;
     this.tvAutorization = tvAutorization;
     this.tvEmailError = tvEmailError;
     this.tvForgotPassword = tvForgotPassword;
     this.tvInlineError = tvInlineError;
     this.tvPasswordError = tvPasswordError;
     this.tvRegistration = tvRegistration;
     this.tvScan = tvScan;
     this.tvTitle = tvTitle;
     this.wv = wv;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     // Returns the root passed to bind, already typed as RelativeLayout.
     return rootView;
   }

   @NonNull
   public static FragmentAutorizationBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates with no container. The root's layout parameters then come from defaults rather
     // than from a parent.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentAutorizationBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passing false here and calling addView below means the returned root is the inflated
     // layout's own root, not the parent. parent must be non-null when attachToParent is true.
     View root = inflater.inflate(R.layout.fragment_autorization, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentAutorizationBinding bind(@NonNull View rootView) {
     // Stops at the first missing view and reports its ID.
     int id;
     // Every step writes id before its lookup, so the break path always knows which ID failed. If
     // iv_eye and tv_scan are both missing, only iv_eye is reported, because lookups stop at the
     // first failure.
     missingId: {
       id = R.id.et_email;
       // The generic lookup result is assigned to the declared type, so a view with the right ID
       // but the wrong class throws ClassCastException instead of taking the break.
       EditText etEmail = ViewBindings.findChildViewById(rootView, id);
       if (etEmail == null) {
         break missingId;
       }

       id = R.id.et_password;
       EditText etPassword = ViewBindings.findChildViewById(rootView, id);
       if (etPassword == null) {
         break missingId;
       }

       id = R.id.iv_alert;
       ImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
       if (ivAlert == null) {
         break missingId;
       }

       id = R.id.iv_email_icon;
       ImageView ivEmailIcon = ViewBindings.findChildViewById(rootView, id);
       if (ivEmailIcon == null) {
         break missingId;
       }

       id = R.id.iv_eye;
       ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
       if (ivEye == null) {
         break missingId;
       }

       id = R.id.iv_google;
       ImageView ivGoogle = ViewBindings.findChildViewById(rootView, id);
       if (ivGoogle == null) {
         break missingId;
       }

       id = R.id.iv_lock_icon;
       ImageView ivLockIcon = ViewBindings.findChildViewById(rootView, id);
       if (ivLockIcon == null) {
         break missingId;
       }

       id = R.id.iv_mail;
       ImageView ivMail = ViewBindings.findChildViewById(rootView, id);
       if (ivMail == null) {
         break missingId;
       }

       id = R.id.iv_vk;
       ImageView ivVk = ViewBindings.findChildViewById(rootView, id);
       if (ivVk == null) {
         break missingId;
       }

       id = R.id.iv_yandex;
       ImageView ivYandex = ViewBindings.findChildViewById(rootView, id);
       if (ivYandex == null) {
         break missingId;
       }

       id = R.id.ll_form;
       LinearLayout llForm = ViewBindings.findChildViewById(rootView, id);
       if (llForm == null) {
         break missingId;
       }

       // The ID is rl_email here, distinct from et_email above, so the container and the EditText
       // are separate views.
       id = R.id.rl_email;
       RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
       if (rlEmail == null) {
         break missingId;
       }

       id = R.id.rl_inline_error;
       RelativeLayout rlInlineError = ViewBindings.findChildViewById(rootView, id);
       if (rlInlineError == null) {
         break missingId;
       }

       id = R.id.rl_password;
       RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
       if (rlPassword == null) {
         break missingId;
       }

       // Assigned to LinearLayout, matching the field's declared type rather than its prefix.
       id = R.id.rl_social;
       LinearLayout rlSocial = ViewBindings.findChildViewById(rootView, id);
       if (rlSocial == null) {
         break missingId;
       }

       id = R.id.tv_autorization;
       TextView tvAutorization = ViewBindings.findChildViewById(rootView, id);
       if (tvAutorization == null) {
         break missingId;
       }

       id = R.id.tv_email_error;
       TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
       if (tvEmailError == null) {
         break missingId;
       }

       id = R.id.tv_forgot_password;
       TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
       if (tvForgotPassword == null) {
         break missingId;
       }

       id = R.id.tv_inline_error;
       TextView tvInlineError = ViewBindings.findChildViewById(rootView, id);
       if (tvInlineError == null) {
         break missingId;
       }

       id = R.id.tv_password_error;
       TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
       if (tvPasswordError == null) {
         break missingId;
       }

       id = R.id.tv_registration;
       TextView tvRegistration = ViewBindings.findChildViewById(rootView, id);
       if (tvRegistration == null) {
         break missingId;
       }

       id = R.id.tv_scan;
       TextView tvScan = ViewBindings.findChildViewById(rootView, id);
       if (tvScan == null) {
         break missingId;
       }

       id = R.id.tv_title;
       TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvTitle == null) {
         break missingId;
       }

       id = R.id.wv;
       // Last lookup; passing it means the full set of views is present.
       WebView wv = ViewBindings.findChildViewById(rootView, id);
       if (wv == null) {
         break missingId;
       }

       // The argument order must match the constructor's parameters one for one. The root cast
       // throws if the view passed in is not a RelativeLayout.
       return new FragmentAutorizationBinding((RelativeLayout) rootView, etEmail, etPassword,
           ivAlert, ivEmailIcon, ivEye, ivGoogle, ivLockIcon, ivMail, ivVk, ivYandex, llForm,
           rlEmail, rlInlineError, rlPassword, rlSocial, tvAutorization, tvEmailError,
           tvForgotPassword, tvInlineError, tvPasswordError, tvRegistration, tvScan, tvTitle, wv);
     }
     // id still holds the ID of the lookup that broke out, and getResourceName turns it into a
     // readable name for the exception text.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
