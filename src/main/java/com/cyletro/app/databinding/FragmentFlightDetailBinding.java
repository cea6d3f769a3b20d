/*
 * Gives typed access to the views of R.layout.fragment_flight_detail, whose root is a
 * RelativeLayout, through ten final fields. inflate creates the tree, and bind resolves each id in
 * a fixed order. bind then either passes the views to the private constructor or throws for the
 * first id that has no view.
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

public final class FragmentFlightDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlTo;

  @NonNull
  public final TextView tvAlert;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvTo;

  /**
   * Typed as plain View, so any view class under view_back_divider satisfies bind. The same holds
   * for viewToDivider below.
   */
  @NonNull
  public final View viewBackDivider;

  @NonNull
  public final View viewToDivider;

  /**
   * The androidx ViewPager. bind accepts the view under vp_dates only if it is that class or a
   * subclass; otherwise the assignment there throws ClassCastException.
   */
  @NonNull
  public final ViewPager vpDates;

  /**
   * Reached only from bind once all ten views exist. Several neighbouring parameters share a type,
   * so the argument order in bind must match this list exactly.
   */
  private FragmentFlightDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTabs, @NonNull RelativeLayout rlBack, @NonNull RelativeLayout rlTo,
      @NonNull TextView tvAlert, @NonNull TextView tvBack, @NonNull TextView tvSelect,
      @NonNull TextView tvTo, @NonNull View viewBackDivider, @NonNull View viewToDivider,
      @NonNull ViewPager vpDates) {
    this.rootView = rootView;
    this.llTabs = llTabs;
    this.rlBack = rlBack;
    this.rlTo = rlTo;
    this.tvAlert = tvAlert;
    this.tvBack = tvBack;
    this.tvSelect = tvSelect;
    this.tvTo = tvTo;
    this.viewBackDivider = viewBackDivider;
    this.viewToDivider = viewToDivider;
    this.vpDates = vpDates;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root's layout_ attributes get no
   * LayoutParams until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentFlightDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of the parent, while a non-null parent
    // still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_flight_detail, parent, false);
    // A true flag with a null parent throws NullPointerException here, before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root stays added to parent, because the attach has already happened.
    return bind(root);
  }

  @NonNull
  public static FragmentFlightDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id assignment precedes each lookup, so a null result breaks out with id naming that
    // view. For example, if rl_to is missing, ll_tabs and rl_back resolve, id is R.id.rl_to at the
    // break, and the throw reports it.
    missingId: {
      id = R.id.ll_tabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rl_to;
      RelativeLayout rlTo = ViewBindings.findChildViewById(rootView, id);
      if (rlTo == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      TextView tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      id = R.id.view_back_divider;
      View viewBackDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBackDivider == null) {
        break missingId;
      }

      id = R.id.view_to_divider;
      View viewToDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewToDivider == null) {
        break missingId;
      }

      id = R.id.vp_dates;
      ViewPager vpDates = ViewBindings.findChildViewById(rootView, id);
      if (vpDates == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded. The cast throws ClassCastException when the given
      // root is not a RelativeLayout.
      return new FragmentFlightDetailBinding((RelativeLayout) rootView, llTabs, rlBack, rlTo,
          tvAlert, tvBack, tvSelect, tvTo, viewBackDivider, viewToDivider, vpDates);
    }
    // The numeric id becomes a package:type/entry name for the message. getResourceName throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
