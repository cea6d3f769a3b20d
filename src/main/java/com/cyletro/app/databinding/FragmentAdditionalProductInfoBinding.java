/*
 * Binds fragment_additional_product_info, whose ConstraintLayout root holds one required WebView,
 * wv. Inflation and bind work the same way as in the other bindings: one lookup, and a
 * NullPointerException naming the ID if the WebView is absent.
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

public final class FragmentAdditionalProductInfoBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final WebView wv;

   private FragmentAdditionalProductInfoBinding(@NonNull ConstraintLayout rootView,
       @NonNull WebView wv) {
     this.rootView = rootView;
     this.wv = wv;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentAdditionalProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates detached and parentless, so the caller must add getRoot to a container itself.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentAdditionalProductInfoBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // With attachToParent true, parent must be non-null, because the view is added to it right
     // after inflation.
     View root = inflater.inflate(R.layout.fragment_additional_product_info, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentAdditionalProductInfoBinding bind(@NonNull View rootView) {
     // Stops at the first missing view and reports its ID.
     int id;
     // Only one lookup runs here, so a failure can only ever name wv.
     missingId: {
       id = R.id.wv;
       WebView wv = ViewBindings.findChildViewById(rootView, id);
       if (wv == null) {
         break missingId;
       }

       // The passed view must be a ConstraintLayout, or this cast throws ClassCastException.
       return new FragmentAdditionalProductInfoBinding((ConstraintLayout) rootView, wv);
     }
     // getResourceName resolves the ID that failed into a readable resource name.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
