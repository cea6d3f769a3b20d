/*
 * Binds the row_airport layout, a RelativeLayout holding three TextViews, to typed fields. The
 * inflate overloads inflate the layout and pass its root to bind. bind resolves tv_airport_name,
 * tv_city_name and tv_code in that order and returns the binding only if all three are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowAirportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAirportName;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvCode;

  private RowAirportBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvAirportName,
      @NonNull TextView tvCityName, @NonNull TextView tvCode) {
    this.rootView = rootView;
    this.tvAirportName = tvAirportName;
    this.tvCityName = tvCityName;
    this.tvCode = tvCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAirportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAirportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_airport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAirportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id always equals the id of the lookup that failed, because each assignment comes before its
    // search; with tv_city_name absent, the message ends in "id/tv_city_name" and tv_code is never
    // searched.
    missingId: {
      id = R.id.tv_airport_name;
      TextView tvAirportName = ViewBindings.findChildViewById(rootView, id);
      if (tvAirportName == null) {
        break missingId;
      }

      id = R.id.tv_city_name;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new RowAirportBinding((RelativeLayout) rootView, tvAirportName, tvCityName, tvCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
