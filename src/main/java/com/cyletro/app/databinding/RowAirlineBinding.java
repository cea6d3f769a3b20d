/*
 * Provides typed references to the row_airline layout's RelativeLayout root and to its logo image,
 * logo text and name text views. The inflate overloads create the layout and pass its root to
 * bind, and bind can also wrap a view inflated elsewhere. bind either returns a binding whose
 * fields are all non-null or throws a NullPointerException with the missing id's resource name.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowAirlineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAirlineLogo;

  @NonNull
  public final TextView tvAirlineLogo;

  @NonNull
  public final TextView tvName;

  /**
   * The constructor is private, and bind is its only caller, passing only views it has found.
   */
  private RowAirlineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAirlineLogo,
      @NonNull TextView tvAirlineLogo, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAirlineLogo = ivAirlineLogo;
    this.tvAirlineLogo = tvAirlineLogo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAirlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAirlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than passed to inflate, because inflate
    // with true returns parent instead of the row root that bind must receive.
    View root = inflater.inflate(R.layout.row_airline, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAirlineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Checked in the order iv_airline_logo, tv_airline_logo, tv_name. If several are missing, only
    // the first is reported, e.g. "com.cyletro.app:id/iv_airline_logo".
    missingId: {
      id = R.id.iv_airline_logo;
      ImageView ivAirlineLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAirlineLogo == null) {
        break missingId;
      }

      id = R.id.tv_airline_logo;
      TextView tvAirlineLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvAirlineLogo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The row root must be a RelativeLayout for this cast to succeed.
      return new RowAirlineBinding((RelativeLayout) rootView, ivAirlineLogo, tvAirlineLogo, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
