/*
 * Binds the fragment_add_passenger layout, whose root is a ScrollView, to seven required child
 * views: one EditText, three LinearLayouts and three TextViews. Callers create an instance through
 * either inflate overload or through bind on a view tree they already hold. bind is the only path
 * to the private constructor, so every public field is set once and is never null. The binding
 * holds nothing beyond these view references.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentAddPassengerBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final EditText etCard;

   @NonNull
   public final LinearLayout llAddCard;

   @NonNull
   public final LinearLayout llCards;

   @NonNull
   public final LinearLayout llPassengers;

   @NonNull
   public final TextView tvAddCard;

   @NonNull
   public final TextView tvBonusCardTitle;

   @NonNull
   public final TextView tvRemove;

   /**
    * Reachable only from bind, which passes views it has already checked for null.
    */
   private FragmentAddPassengerBinding(@NonNull ScrollView rootView, @NonNull EditText etCard,
       @NonNull LinearLayout llAddCard, @NonNull LinearLayout llCards,
       @NonNull LinearLayout llPassengers, @NonNull TextView tvAddCard,
       @NonNull TextView tvBonusCardTitle, @NonNull TextView tvRemove) {
     this.rootView = rootView;
     this.etCard = etCard;
     this.llAddCard = llAddCard;
     this.llCards = llCards;
     this.llPassengers = llPassengers;
     this.tvAddCard = tvAddCard;
     this.tvBonusCardTitle = tvBonusCardTitle;
     this.tvRemove = tvRemove;
   }

   @Override
   @NonNull
   public ScrollView getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentAddPassengerBinding inflate(@NonNull LayoutInflater inflater) {
     // Shorthand for inflating with no parent and no attachment.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentAddPassengerBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent is used only to build the root's layout parameters, because attach is passed as
     // false. A non-null parent is required whenever attachToParent is true, since addView is
     // called on it.
     View root = inflater.inflate(R.layout.fragment_add_passenger, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentAddPassengerBinding bind(@NonNull View rootView) {
     // Stops at the first missing view and reports its ID.
     int id;
     // The id variable tracks the lookup in progress. For example, if et_card and ll_add_card are
     // found but ll_cards is not, the break leaves id equal to R.id.ll_cards, which is the ID
     // reported.
     missingId: {
       id = R.id.et_card;
       EditText etCard = ViewBindings.findChildViewById(rootView, id);
       if (etCard == null) {
         break missingId;
       }

       id = R.id.ll_add_card;
       LinearLayout llAddCard = ViewBindings.findChildViewById(rootView, id);
       if (llAddCard == null) {
         break missingId;
       }

       id = R.id.ll_cards;
       LinearLayout llCards = ViewBindings.findChildViewById(rootView, id);
       if (llCards == null) {
         break missingId;
       }

       id = R.id.ll_passengers;
       LinearLayout llPassengers = ViewBindings.findChildViewById(rootView, id);
       if (llPassengers == null) {
         break missingId;
       }

       id = R.id.tv_add_card;
       TextView tvAddCard = ViewBindings.findChildViewById(rootView, id);
       if (tvAddCard == null) {
         break missingId;
       }

       id = R.id.tv_bonus_card_title;
       TextView tvBonusCardTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvBonusCardTitle == null) {
         break missingId;
       }

       id = R.id.tv_remove;
       TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
       if (tvRemove == null) {
         break missingId;
       }

       // The root itself is not looked up by ID; it is the view handed in, and it must be a
       // ScrollView or the cast throws.
       return new FragmentAddPassengerBinding((ScrollView) rootView, etCard, llAddCard, llCards,
           llPassengers, tvAddCard, tvBonusCardTitle, tvRemove);
     }
     // Reached only by a break, so id always refers to the first view not found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
