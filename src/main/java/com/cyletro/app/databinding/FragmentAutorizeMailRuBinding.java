/*
 * Binds fragment_autorize_mail_ru, a ConstraintLayout root with a single required WebView, wv.
 * Either inflate overload leads to bind, which finds the WebView or throws a NullPointerException
 * naming its ID.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentAutorizeMailRuBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final WebView wv;

   /**
    * Private, so the only instances are those bind builds after finding wv.
    */
   private FragmentAutorizeMailRuBinding(@NonNull ConstraintLayout rootView, @NonNull WebView wv) {
     this.rootView = rootView;
     this.wv = wv;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentAutorizeMailRuBinding inflate(@NonNull LayoutInflater inflater) {
     // Uses no parent and no attach, leaving the caller to place getRoot in a container.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentAutorizeMailRuBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Attaches only through the explicit addView below, which needs a non-null parent when
     // attachToParent is true.
     View root = inflater.inflate(R.layout.fragment_autorize_mail_ru, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentAutorizeMailRuBinding bind(@NonNull View rootView) {
     // Stops at the first missing view and reports its ID.
     int id;
     // With a single lookup, a failure here can only report wv.
     missingId: {
       id = R.id.wv;
       WebView wv = ViewBindings.findChildViewById(rootView, id);
       if (wv == null) {
         break missingId;
       }

       // The cast requires the view passed to bind to be a ConstraintLayout.
       return new FragmentAutorizeMailRuBinding((ConstraintLayout) rootView, wv);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
