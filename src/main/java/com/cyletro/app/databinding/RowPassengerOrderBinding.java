/*
 * Holds direct, final references to seven child views of an inflated row_passenger_order layout,
 * plus its RelativeLayout root. Either inflate overload builds the view tree and passes it to
 * bind. bind resolves each required child by id and constructs the object only once all of them
 * are found. bind can also be applied to a tree inflated elsewhere. After construction nothing
 * changes: every field points into the tree that getRoot returns.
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

public final class RowPassengerOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cvContent;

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

  /**
   * Private, so bind is the only route to an instance, and each argument has already passed a null
   * check.
   */
  private RowPassengerOrderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout cvContent,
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
  public static RowPassengerOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPassengerOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return parent instead of the
    // new row that bind needs; a non-null parent still turns the row's layout_ attributes into
    // layout params.
    View root = inflater.inflate(R.layout.row_passenger_order, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The row joins parent before bind runs, so a
      // failed bind still leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPassengerOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cv_content;
      RelativeLayout cvContent = ViewBindings.findChildViewById(rootView, id);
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
      // Typed as plain View, so any widget class carrying view_footer satisfies this lookup.
      View viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // This cast runs only after all seven children have resolved, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-view error.
      return new RowPassengerOrderBinding((RelativeLayout) rootView, cvContent, llCards, rlMain,
          tvDocument, tvName, tvNumber, viewFooter);
    }
    // The message carries the package-qualified resource name, such as
    // "com.cyletro.app:id/cv_content", not the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
