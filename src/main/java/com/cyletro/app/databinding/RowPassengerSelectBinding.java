/*
 * Holds final references to six child views of an inflated row_passenger_select layout and to its
 * RelativeLayout root. inflate builds the tree and hands it to bind, which resolves each id in
 * turn and constructs the object only when all are found. bind also accepts a tree inflated by
 * other code. The expected children match the passenger-order row, except that el_content takes
 * the place of cv_content and no footer view is looked up.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowPassengerSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout elContent;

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

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private RowPassengerSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout elContent, @NonNull LinearLayout llCards,
      @NonNull RelativeLayout rlMain, @NonNull TextView tvDocument, @NonNull TextView tvName,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.elContent = elContent;
    this.llCards = llCards;
    this.rlMain = rlMain;
    this.tvDocument = tvDocument;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPassengerSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPassengerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the row itself rather than parent, while a non-null
    // parent still supplies layout params; attaching is left to addView.
    View root = inflater.inflate(R.layout.row_passenger_select, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPassengerSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: a layout lacking el_content stops at the first check with id still R.id.el_content,
    // so no later lookup runs and the message names el_content.
    missingId: {
      id = R.id.el_content;
      RelativeLayout elContent = ViewBindings.findChildViewById(rootView, id);
      if (elContent == null) {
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

      // Fails with ClassCastException if rootView is not a RelativeLayout.
      return new RowPassengerSelectBinding((RelativeLayout) rootView, elContent, llCards, rlMain,
          tvDocument, tvName, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
