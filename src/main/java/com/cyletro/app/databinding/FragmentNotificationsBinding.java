/*
 * Binds the fragment_notifications layout, rooted in a ScrollView, to sixteen typed fields so
 * calling code can reach the tab strip, pager, list containers and empty-state views directly.
 * Control goes from either inflate overload into bind, which resolves each id in the order written
 * and constructs the binding only when all of them resolve. A missing id ends the lookup at once
 * and becomes a NullPointerException naming that id. The binding keeps no state beyond these final
 * references.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * The root is cast from the View given to bind, so the layout's root must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as a TextView. The lookup in bind assigns the found view to that type, so the view with
   * id btn_empty_action must be a TextView or a subclass.
   */
  @NonNull
  public final TextView btnEmptyAction;

  @NonNull
  public final HorizontalScrollView hsvTabs;

  /**
   * indicator is a Material TabLayout and vp an AndroidX ViewPager. This class only holds both and
   * does not connect them.
   */
  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final LinearLayout llPromos;

  @NonNull
  public final LinearLayout llPushes;

  @NonNull
  public final LinearLayout llSubscriptions;

  @NonNull
  public final LinearLayout llSubscriptionsList;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final TextView tvEmptyDescription;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvPromo;

  @NonNull
  public final TextView tvPushes;

  @NonNull
  public final TextView tvSubscriptions;

  @NonNull
  public final TextView tvSubscriptionsHeader;

  @NonNull
  public final ViewPager vp;

  /**
   * Private, so a binding can be obtained only through bind or the inflate overloads. The
   * arguments arrive already checked for null.
   */
  private FragmentNotificationsBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnEmptyAction, @NonNull HorizontalScrollView hsvTabs,
      @NonNull TabLayout indicator, @NonNull LinearLayout llPromos, @NonNull LinearLayout llPushes,
      @NonNull LinearLayout llSubscriptions, @NonNull LinearLayout llSubscriptionsList,
      @NonNull LinearLayout llTabs, @NonNull RelativeLayout rlEmpty,
      @NonNull TextView tvEmptyDescription, @NonNull TextView tvEmptyTitle,
      @NonNull TextView tvPromo, @NonNull TextView tvPushes, @NonNull TextView tvSubscriptions,
      @NonNull TextView tvSubscriptionsHeader, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.btnEmptyAction = btnEmptyAction;
    this.hsvTabs = hsvTabs;
    this.indicator = indicator;
    this.llPromos = llPromos;
    this.llPushes = llPushes;
    this.llSubscriptions = llSubscriptions;
    this.llSubscriptionsList = llSubscriptionsList;
    this.llTabs = llTabs;
    this.rlEmpty = rlEmpty;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvPromo = tvPromo;
    this.tvPushes = tvPushes;
    this.tvSubscriptions = tvSubscriptions;
    this.tvSubscriptionsHeader = tvSubscriptionsHeader;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout parameters from a parent reach the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is the layout root, not the parent. The optional attach
    // happens next as a separate step, so bind still receives the root.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so when a check breaks out of this block, id names the view
    // that was missing. Lookups after it are not attempted.
    missingId: {
      id = R.id.btn_empty_action;
      TextView btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAction == null) {
        break missingId;
      }

      id = R.id.hsv_tabs;
      HorizontalScrollView hsvTabs = ViewBindings.findChildViewById(rootView, id);
      if (hsvTabs == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ll_promos;
      LinearLayout llPromos = ViewBindings.findChildViewById(rootView, id);
      if (llPromos == null) {
        break missingId;
      }

      id = R.id.ll_pushes;
      LinearLayout llPushes = ViewBindings.findChildViewById(rootView, id);
      if (llPushes == null) {
        break missingId;
      }

      id = R.id.ll_subscriptions;
      LinearLayout llSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (llSubscriptions == null) {
        break missingId;
      }

      id = R.id.ll_subscriptions_list;
      LinearLayout llSubscriptionsList = ViewBindings.findChildViewById(rootView, id);
      if (llSubscriptionsList == null) {
        break missingId;
      }

      id = R.id.ll_tabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_description;
      TextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_promo;
      TextView tvPromo = ViewBindings.findChildViewById(rootView, id);
      if (tvPromo == null) {
        break missingId;
      }

      id = R.id.tv_pushes;
      TextView tvPushes = ViewBindings.findChildViewById(rootView, id);
      if (tvPushes == null) {
        break missingId;
      }

      id = R.id.tv_subscriptions;
      TextView tvSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptions == null) {
        break missingId;
      }

      id = R.id.tv_subscriptions_header;
      TextView tvSubscriptionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionsHeader == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only after all sixteen views were found. The ScrollView cast fails with a
      // ClassCastException if rootView is some other type.
      return new FragmentNotificationsBinding((ScrollView) rootView, btnEmptyAction, hsvTabs,
          indicator, llPromos, llPushes, llSubscriptions, llSubscriptionsList, llTabs, rlEmpty,
          tvEmptyDescription, tvEmptyTitle, tvPromo, tvPushes, tvSubscriptions,
          tvSubscriptionsHeader, vp);
    }
    // Example: if ll_tabs is missing, id still equals R.id.ll_tabs at this point. The message then
    // ends with a resource name of the form package:id/ll_tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
