/*
 * Gives typed access to the eleven child views of the fragment_filters layout, under a
 * RelativeLayout root, including a ViewPager. Both inflate methods end in bind, which can also
 * take a root inflated elsewhere. bind looks the views up in a fixed order and builds the object
 * only once all eleven are found, so every field is set once and never null. The first failed
 * lookup stops the search and raises a NullPointerException carrying that view's resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;

public final class FragmentFiltersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llDateTabs;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlDateFirst;

  @NonNull
  public final RelativeLayout rlDateSecond;

  @NonNull
  public final TextView tvDateFirst;

  @NonNull
  public final TextView tvDateSecond;

  @NonNull
  public final TextView tvNotFlights;

  @NonNull
  public final TextView tvSelect;

  /**
   * Plain View type, so any view class under view_date_first passes; only its absence can make
   * bind fail.
   */
  @NonNull
  public final View viewDateFirst;

  @NonNull
  public final View viewDateSecond;

  /**
   * The androidx ViewPager; a view of any other class under vp_filters makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final ViewPager vpFilters;

  /**
   * Called only from bind, once each of the eleven arguments has passed its null check.
   */
  private FragmentFiltersBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llDateTabs, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlDateFirst, @NonNull RelativeLayout rlDateSecond,
      @NonNull TextView tvDateFirst, @NonNull TextView tvDateSecond, @NonNull TextView tvNotFlights,
      @NonNull TextView tvSelect, @NonNull View viewDateFirst, @NonNull View viewDateSecond,
      @NonNull ViewPager vpFilters) {
    this.rootView = rootView;
    this.llDateTabs = llDateTabs;
    this.rlBottom = rlBottom;
    this.rlDateFirst = rlDateFirst;
    this.rlDateSecond = rlDateSecond;
    this.tvDateFirst = tvDateFirst;
    this.tvDateSecond = tvDateSecond;
    this.tvNotFlights = tvNotFlights;
    this.tvSelect = tvSelect;
    this.viewDateFirst = viewDateFirst;
    this.viewDateSecond = viewDateSecond;
    this.vpFilters = vpFilters;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching, so the root gets
    // no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, which keeps root on the layout's own root so bind
    // searches it rather than the parent.
    View root = inflater.inflate(R.layout.fragment_filters, parent, false);
    // parent must be non-null when this is true, or addView throws; the view is attached before
    // bind runs, so it stays attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set to its own id; for example, if the first six
    // views exist but tv_not_flights does not, id is R.id.tv_not_flights on exit and the last four
    // lookups never run.
    missingId: {
      id = R.id.ll_date_tabs;
      LinearLayout llDateTabs = ViewBindings.findChildViewById(rootView, id);
      if (llDateTabs == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_date_first;
      RelativeLayout rlDateFirst = ViewBindings.findChildViewById(rootView, id);
      if (rlDateFirst == null) {
        break missingId;
      }

      id = R.id.rl_date_second;
      RelativeLayout rlDateSecond = ViewBindings.findChildViewById(rootView, id);
      if (rlDateSecond == null) {
        break missingId;
      }

      id = R.id.tv_date_first;
      TextView tvDateFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFirst == null) {
        break missingId;
      }

      id = R.id.tv_date_second;
      TextView tvDateSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvDateSecond == null) {
        break missingId;
      }

      id = R.id.tv_not_flights;
      TextView tvNotFlights = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFlights == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.view_date_first;
      // No ClassCastException is possible for this lookup because the target type is View.
      View viewDateFirst = ViewBindings.findChildViewById(rootView, id);
      if (viewDateFirst == null) {
        break missingId;
      }

      id = R.id.view_date_second;
      View viewDateSecond = ViewBindings.findChildViewById(rootView, id);
      if (viewDateSecond == null) {
        break missingId;
      }

      id = R.id.vp_filters;
      // The variable's type sets the expected class, so a mismatched view fails here with
      // ClassCastException before the null check.
      ViewPager vpFilters = ViewBindings.findChildViewById(rootView, id);
      if (vpFilters == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast still throws if the root is not a
      // RelativeLayout.
      return new FragmentFiltersBinding((RelativeLayout) rootView, llDateTabs, rlBottom,
          rlDateFirst, rlDateSecond, tvDateFirst, tvDateSecond, tvNotFlights, tvSelect,
          viewDateFirst, viewDateSecond, vpFilters);
    }
    // getResourceName gives a package:type/entry name, so a missing vp_filters yields a message
    // ending in :id/vp_filters; only the first missing view is ever named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
