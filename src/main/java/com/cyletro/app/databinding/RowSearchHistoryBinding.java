/*
 * Binds a row_search_history layout to three required children, iv_arrow, tv_destination and
 * tv_passengers, under a LinearLayout root rather than the RelativeLayout the other rows use.
 * inflate builds the tree and defers to bind, which checks each id in turn and throws on the first
 * one absent.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvDestination;

  @NonNull
  public final TextView tvPassengers;

  /**
   * Called only by bind, after each of the three lookups has returned a view.
   */
  private RowSearchHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvDestination, @NonNull TextView tvPassengers) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvDestination = tvDestination;
    this.tvPassengers = tvPassengers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the row itself; a non-null parent only supplies layout
    // params before the optional addView.
    View root = inflater.inflate(R.layout.row_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A layout lacking tv_destination passes the iv_arrow check, then exits with id set to
    // R.id.tv_destination, and tv_passengers is never looked up.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_destination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tv_passengers;
      TextView tvPassengers = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengers == null) {
        break missingId;
      }

      // Needs a LinearLayout root, so passing a RelativeLayout row root here ends in
      // ClassCastException.
      return new RowSearchHistoryBinding((LinearLayout) rootView, ivArrow, tvDestination,
          tvPassengers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
