/*
 * Binds the row_passenger layout, either by inflating it or by taking an existing root, and
 * resolves a card, a linear layout, a relative layout, three text views and a footer view by id.
 * Both inflate overloads end in bind, the only place instances are built, so every binding
 * returned has all seven references set. A missing id stops bind at the first gap, and it throws
 * instead of returning a partial binding.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowPassengerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final LinearLayout llCards;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvDocument;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final View viewFooter;

  private RowPassengerBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvContent,
      @NonNull LinearLayout llCards, @NonNull RelativeLayout rlMain, @NonNull TextView tvDocument,
      @NonNull TextView tvName, @NonNull TextView tvNumber, @NonNull View viewFooter) {
    this.rootView = rootView;
    this.cvContent = cvContent;
    this.llCards = llCards;
    this.rlMain = rlMain;
    this.tvDocument = tvDocument;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning parent in place of the inflated root,
    // which bind must receive. parent only supplies layout params here, and a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_passenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPassengerBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in 'id'.
    int id;
    // Lookups run in declaration order, so only the first absent id is reported: if both tv_name
    // and tv_number are missing, the message names tv_name. A view found under the right id but of
    // the wrong type fails with ClassCastException at its assignment instead.
    missingId: {
      id = R.id.cv_content;
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.ll_cards;
      LinearLayout llCards = ViewBindings.findChildViewById(rootView, id);
      if (llCards == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tv_document;
      TextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.view_footer;
      View viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      return new RowPassengerBinding((RelativeLayout) rootView, cvContent, llCards, rlMain,
          tvDocument, tvName, tvNumber, viewFooter);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // message. The local variable shares the label's name, which Java allows because labels have
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
