/*
 * Binds R.layout.fragment_rules, whose RelativeLayout root holds a HorizontalScrollView, a
 * LinearLayout and a ViewPager, to typed fields. inflate builds the tree and calls bind. bind
 * looks up hsv_tabs, ll_transfers_tab_container and vp_rules in that order and throws a
 * NullPointerException naming the first one absent. FragmentSearchBinding uses the same first two
 * ids, but each binding searches only below the root it is given.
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

public final class FragmentRulesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvTabs;

  @NonNull
  public final LinearLayout llTransfersTabContainer;

  @NonNull
  public final ViewPager vpRules;

  private FragmentRulesBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView hsvTabs, @NonNull LinearLayout llTransfersTabContainer,
      @NonNull ViewPager vpRules) {
    this.rootView = rootView;
    this.hsvTabs = hsvTabs;
    this.llTransfersTabContainer = llTransfersTabContainer;
    this.vpRules = vpRules;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params without attaching. The view is then added by hand
   * only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static FragmentRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRulesBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A missing view breaks to the throw with id at the failing lookup. For example, if only
    // vp_rules is absent, hsv_tabs and ll_transfers_tab_container pass and the message names
    // vp_rules.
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

      id = R.id.vp_rules;
      ViewPager vpRules = ViewBindings.findChildViewById(rootView, id);
      if (vpRules == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires the root to be a
      // RelativeLayout.
      return new FragmentRulesBinding((RelativeLayout) rootView, hsvTabs, llTransfersTabContainer,
          vpRules);
    }
    // The resource name of the failing id goes into the message instead of the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
