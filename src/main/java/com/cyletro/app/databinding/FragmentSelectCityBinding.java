/*
 * Binds R.layout.fragment_select_city to typed fields: an EditText, a RelativeLayout, a
 * RecyclerView and two TextViews under a RelativeLayout root. inflate builds the tree and calls
 * bind. bind looks up et_search, rl_search, rv_airports, tv_clear and tv_title in that order. It
 * either builds the instance or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentSelectCityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  /**
   * Nested RelativeLayout, separate from the root. Both share a type, but getRoot returns only
   * rootView.
   */
  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvAirports;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvTitle;

  private FragmentSelectCityBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch,
      @NonNull RelativeLayout rlSearch, @NonNull RecyclerView rvAirports, @NonNull TextView tvClear,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rlSearch = rlSearch;
    this.rvAirports = rvAirports;
    this.tvClear = tvClear;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params without attaching, so the layout's own root is
   * returned for bind. The root is then added by hand only when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentSelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectCityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each null lookup breaks to the throw, leaving id at that lookup. For example, if rv_airports
    // is absent, et_search and rl_search pass, tv_clear and tv_title are skipped, and the
    // exception names rv_airports.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_airports;
      RecyclerView rvAirports = ViewBindings.findChildViewById(rootView, id);
      if (rvAirports == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast requires rootView to be a
      // RelativeLayout, or it throws ClassCastException.
      return new FragmentSelectCityBinding((RelativeLayout) rootView, etSearch, rlSearch, rvAirports,
          tvClear, tvTitle);
    }
    // Resolves the failing id to its resource name so the message identifies which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
