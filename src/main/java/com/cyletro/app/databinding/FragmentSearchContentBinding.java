/*
 * Binds R.layout.fragment_search_content, whose RelativeLayout root holds one RecyclerView,
 * rv_flights. inflate builds the tree and passes it to bind. bind either wraps the root and the
 * list in a new instance or throws a NullPointerException naming rv_flights.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentSearchContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvFlights;

  private FragmentSearchContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvFlights) {
    this.rootView = rootView;
    this.rvFlights = rvFlights;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params only, then attaches by hand when attachToParent is
   * true; that case requires a non-null parent.
   */
  @NonNull
  public static FragmentSearchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchContentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // There is one required view, so the only id that can reach the throw below is rv_flights.
    missingId: {
      id = R.id.rv_flights;
      RecyclerView rvFlights = ViewBindings.findChildViewById(rootView, id);
      if (rvFlights == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout, matching what getRoot declares.
      return new FragmentSearchContentBinding((RelativeLayout) rootView, rvFlights);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
