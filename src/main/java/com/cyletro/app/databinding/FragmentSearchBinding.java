/*
 * Binds R.layout.fragment_search to typed fields: a HorizontalScrollView, a LinearLayout and a
 * ViewPager under a RelativeLayout root. inflate builds the tree and calls bind. bind looks up
 * hsv_tabs, ll_transfers_tab_container and vp_flights in that order and throws a
 * NullPointerException naming the first absent id. The layout matches FragmentRulesBinding except
 * that the pager id is vp_flights rather than vp_rules.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvTabs;

  @NonNull
  public final LinearLayout llTransfersTabContainer;

  @NonNull
  public final ViewPager vpFlights;

  private FragmentSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hsvTabs, @NonNull LinearLayout llTransfersTabContainer,
      @NonNull ViewPager vpFlights) {
    this.rootView = rootView;
    this.hsvTabs = hsvTabs;
    this.llTransfersTabContainer = llTransfersTabContainer;
    this.vpFlights = vpFlights;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's root comes back for bind. The root is added
   * to parent manually only when attachToParent is true, so that case needs a non-null parent.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw with id still at that lookup. If
    // ll_transfers_tab_container is absent, hsv_tabs passes, vp_flights is never tried, and the
    // message names ll_transfers_tab_container.
    missingId: {
      id = R.id.hsv_tabs;
      HorizontalScrollView hsvTabs = ViewBindings.findChildViewById(rootView, id);
      if (hsvTabs == null) {
        break missingId;
      }

      id = R.id.ll_transfers_tab_container;
      LinearLayout llTransfersTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfersTabContainer == null) {
        break missingId;
      }

      id = R.id.vp_flights;
      ViewPager vpFlights = ViewBindings.findChildViewById(rootView, id);
      if (vpFlights == null) {
        break missingId;
      }

      // All three views were found. The cast requires rootView to be a RelativeLayout, or it
      // throws ClassCastException.
      return new FragmentSearchBinding((RelativeLayout) rootView, hsvTabs, llTransfersTabContainer,
          vpFlights);
    }
    // Builds the message from the failing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
