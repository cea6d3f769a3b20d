/*
 * Wraps the row_airport_new layout, rooted in a RelativeLayout, in an object that exposes its two
 * LinearLayout groups and three TextViews as final fields. inflate builds the view tree and passes
 * the root to bind, which can also be used on a row inflated elsewhere. bind looks up all five ids
 * in a fixed order and creates the binding only once each one is found; otherwise it throws a
 * NullPointerException that names the first missing id.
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

public final class RowAirportNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAirport;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final TextView tvAirport;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvIata;

  private RowAirportNewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llAirport,
      @NonNull LinearLayout llCity, @NonNull TextView tvAirport, @NonNull TextView tvCity,
      @NonNull TextView tvIata) {
    this.rootView = rootView;
    this.llAirport = llAirport;
    this.llCity = llCity;
    this.tvAirport = tvAirport;
    this.tvCity = tvCity;
    this.tvIata = tvIata;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAirportNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAirportNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the returned view as the row's own root; with true, inflate would hand back
    // parent, and bind would receive parent instead of the row.
    View root = inflater.inflate(R.layout.row_airport_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAirportNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The two containers are checked before the three text views, so a missing ll_airport is
    // reported even when tv_iata is also absent.
    missingId: {
      id = R.id.ll_airport;
      LinearLayout llAirport = ViewBindings.findChildViewById(rootView, id);
      if (llAirport == null) {
        break missingId;
      }

      id = R.id.ll_city;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.tv_airport;
      TextView tvAirport = ViewBindings.findChildViewById(rootView, id);
      if (tvAirport == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_iata;
      TextView tvIata = ViewBindings.findChildViewById(rootView, id);
      if (tvIata == null) {
        break missingId;
      }

      // Every argument is non-null at this point; the root must be a RelativeLayout, or the cast
      // throws.
      return new RowAirportNewBinding((RelativeLayout) rootView, llAirport, llCity, tvAirport, tvCity,
          tvIata);
    }
    // E.g. a missing tv_iata gives "Missing required view with ID: com.cyletro.app:id/tv_iata".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
