/*
 * Provides typed fields for the row_destination layout: its RelativeLayout root, an ImageView, a
 * LinearLayout and a TextView. The inflate overloads inflate the layout and delegate to bind, and
 * bind can also wrap an existing view. bind looks up three ids in order and either builds the
 * binding or throws a NullPointerException naming the first id it could not resolve.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowDestinationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDestination;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final TextView tvDestination;

  /**
   * This is reached only from bind, after every view has been found, so each final field is
   * non-null for the binding's whole lifetime.
   */
  private RowDestinationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDestination, @NonNull LinearLayout llCity,
      @NonNull TextView tvDestination) {
    this.rootView = rootView;
    this.ivDestination = ivDestination;
    this.llCity = llCity;
    this.tvDestination = tvDestination;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the row's top view for bind; the manual
    // attach below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDestinationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Checked in field order, and the first missing id is the one named. For example,
    // "com.cyletro.app:id/ll_city" is named if only ll_city is absent.
    missingId: {
      id = R.id.iv_destination;
      ImageView ivDestination = ViewBindings.findChildViewById(rootView, id);
      if (ivDestination == null) {
        break missingId;
      }

      id = R.id.ll_city;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.tv_destination;
      TextView tvDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvDestination == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new RowDestinationBinding((RelativeLayout) rootView, ivDestination, llCity,
          tvDestination);
    }
    // id still holds the failed lookup's id, since the break skips the return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
