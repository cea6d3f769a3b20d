/*
 * Holds typed references to the views of the fragment_new_search_new layout, whose root is a
 * RelativeLayout, so calling code reads them as fields instead of looking each one up by id. Both
 * inflate overloads end in bind, and callers with an already inflated tree can call bind directly.
 * bind looks up nineteen child views in a fixed order and passes them to the private constructor.
 * If a required id is not found, no binding is created and bind throws instead. The fields are
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentNewSearchNewBinding implements ViewBinding {
  /**
   * The root of the bound tree is the same object bind received, cast to RelativeLayout. It is
   * private and reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClearBackDate;

  @NonNull
  public final ImageView ivReplaceAirports;

  @NonNull
  public final LinearLayout llMultiCriteria;

  @NonNull
  public final LinearLayout llOneCriteria;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final RelativeLayout rlAddSegment;

  @NonNull
  public final RelativeLayout rlDateBack;

  @NonNull
  public final RelativeLayout rlDateTo;

  @NonNull
  public final RelativeLayout rlFrom;

  @NonNull
  public final RelativeLayout rlPassengers;

  @NonNull
  public final RelativeLayout rlTo;

  @NonNull
  public final ScrollView svSearchHistory;

  @NonNull
  public final TextView tvCityFrom;

  @NonNull
  public final TextView tvCityTo;

  @NonNull
  public final TextView tvDateBack;

  @NonNull
  public final TextView tvDateTo;

  @NonNull
  public final TextView tvMultiCity;

  @NonNull
  public final TextView tvPasCount;

  @NonNull
  public final TextView tvSearch;

  /**
   * Within this class only bind calls this constructor, and only after every lookup has succeeded,
   * so none of the fields can be null. Adding a view means adding a field, a parameter here and a
   * lookup in bind, passed in the same position as its parameter.
   */
  private FragmentNewSearchNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClearBackDate, @NonNull ImageView ivReplaceAirports,
      @NonNull LinearLayout llMultiCriteria, @NonNull LinearLayout llOneCriteria,
      @NonNull LinearLayout llSearchHistory, @NonNull RelativeLayout rlAddSegment,
      @NonNull RelativeLayout rlDateBack, @NonNull RelativeLayout rlDateTo,
      @NonNull RelativeLayout rlFrom, @NonNull RelativeLayout rlPassengers,
      @NonNull RelativeLayout rlTo, @NonNull ScrollView svSearchHistory,
      @NonNull TextView tvCityFrom, @NonNull TextView tvCityTo, @NonNull TextView tvDateBack,
      @NonNull TextView tvDateTo, @NonNull TextView tvMultiCity, @NonNull TextView tvPasCount,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.ivClearBackDate = ivClearBackDate;
    this.ivReplaceAirports = ivReplaceAirports;
    this.llMultiCriteria = llMultiCriteria;
    this.llOneCriteria = llOneCriteria;
    this.llSearchHistory = llSearchHistory;
    this.rlAddSegment = rlAddSegment;
    this.rlDateBack = rlDateBack;
    this.rlDateTo = rlDateTo;
    this.rlFrom = rlFrom;
    this.rlPassengers = rlPassengers;
    this.rlTo = rlTo;
    this.svSearchHistory = svSearchHistory;
    this.tvCityFrom = tvCityFrom;
    this.tvCityTo = tvCityTo;
    this.tvDateBack = tvDateBack;
    this.tvDateTo = tvDateTo;
    this.tvMultiCity = tvMultiCity;
    this.tvPasCount = tvPasCount;
    this.tvSearch = tvSearch;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers get the
   * layout root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater cannot build
   * layout parameters for the root, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static FragmentNewSearchNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewSearchNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested, so parent only supplies
    // layout parameters here. With true, LayoutInflater would return the parent instead of the
    // layout root, and bind would search the wrong view and cast it.
    View root = inflater.inflate(R.layout.fragment_new_search_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of fragment_new_search_new. It is cast to RelativeLayout when the
   * binding is built, so a root of another type raises a ClassCastException.
   */
  @NonNull
  public static FragmentNewSearchNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup leaves this labeled block and skips the return. id is assigned before each
    // lookup, so on a break it still holds the id that was not found.
    missingId: {
      id = R.id.iv_clear_back_date;
      ImageView ivClearBackDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearBackDate == null) {
        break missingId;
      }

      id = R.id.iv_replace_airports;
      ImageView ivReplaceAirports = ViewBindings.findChildViewById(rootView, id);
      if (ivReplaceAirports == null) {
        break missingId;
      }

      id = R.id.ll_multi_criteria;
      LinearLayout llMultiCriteria = ViewBindings.findChildViewById(rootView, id);
      if (llMultiCriteria == null) {
        break missingId;
      }

      id = R.id.ll_one_criteria;
      LinearLayout llOneCriteria = ViewBindings.findChildViewById(rootView, id);
      if (llOneCriteria == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.rl_add_segment;
      RelativeLayout rlAddSegment = ViewBindings.findChildViewById(rootView, id);
      if (rlAddSegment == null) {
        break missingId;
      }

      id = R.id.rl_date_back;
      RelativeLayout rlDateBack = ViewBindings.findChildViewById(rootView, id);
      if (rlDateBack == null) {
        break missingId;
      }

      id = R.id.rl_date_to;
      RelativeLayout rlDateTo = ViewBindings.findChildViewById(rootView, id);
      if (rlDateTo == null) {
        break missingId;
      }

      id = R.id.rl_from;
      RelativeLayout rlFrom = ViewBindings.findChildViewById(rootView, id);
      if (rlFrom == null) {
        break missingId;
      }

      id = R.id.rl_passengers;
      RelativeLayout rlPassengers = ViewBindings.findChildViewById(rootView, id);
      if (rlPassengers == null) {
        break missingId;
      }

      id = R.id.rl_to;
      RelativeLayout rlTo = ViewBindings.findChildViewById(rootView, id);
      if (rlTo == null) {
        break missingId;
      }

      id = R.id.sv_search_history;
      ScrollView svSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (svSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_city_from;
      TextView tvCityFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvCityFrom == null) {
        break missingId;
      }

      id = R.id.tv_city_to;
      TextView tvCityTo = ViewBindings.findChildViewById(rootView, id);
      if (tvCityTo == null) {
        break missingId;
      }

      id = R.id.tv_date_back;
      TextView tvDateBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDateBack == null) {
        break missingId;
      }

      id = R.id.tv_date_to;
      TextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTo == null) {
        break missingId;
      }

      id = R.id.tv_multi_city;
      TextView tvMultiCity = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiCity == null) {
        break missingId;
      }

      id = R.id.tv_pas_count;
      TextView tvPasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPasCount == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null views.
      return new FragmentNewSearchNewBinding((RelativeLayout) rootView, ivClearBackDate,
          ivReplaceAirports, llMultiCriteria, llOneCriteria, llSearchHistory, rlAddSegment,
          rlDateBack, rlDateTo, rlFrom, rlPassengers, rlTo, svSearchHistory, tvCityFrom, tvCityTo,
          tvDateBack, tvDateTo, tvMultiCity, tvPasCount, tvSearch);
    }
    // Example: if tv_city_to is absent, the block breaks with id equal to R.id.tv_city_to.
    // getResourceName turns it into a name of the form package:id/tv_city_to, which ends the
    // exception message. The local variable may share the label's name because Java keeps labels
    // and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
