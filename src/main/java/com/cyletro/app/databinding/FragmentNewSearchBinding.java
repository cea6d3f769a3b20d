/*
 * Holds typed references to the views of the fragment_new_search layout, whose root is a
 * RelativeLayout. Both inflate methods build the view tree and pass its root to bind. bind looks
 * up twenty-four required children by id in a fixed order and either constructs the binding or
 * throws on the first missing one. Every field is final and set only through the private
 * constructor, so callers never see a partly resolved binding.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

/**
 * Implements ViewBinding; getRoot is overridden to return the RelativeLayout root directly.
 */
public final class FragmentNewSearchBinding implements ViewBinding {
  /**
   * The layout root; kept private and reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is the view with the matching id under the root; bind checks all of
   * them before construction, so none is null.
   */
  @NonNull
  public final CheckBox cbDateBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClass;

  @NonNull
  public final ImageView ivReplaceAirports;

  @NonNull
  public final RelativeLayout rlClass;

  @NonNull
  public final RelativeLayout rlDateBack;

  @NonNull
  public final RelativeLayout rlDateTo;

  @NonNull
  public final RelativeLayout rlFrom;

  @NonNull
  public final RelativeLayout rlPassengers;

  @NonNull
  public final RelativeLayout rlTicketMessage;

  @NonNull
  public final RelativeLayout rlTo;

  @NonNull
  public final TextView tvAirportFrom;

  @NonNull
  public final TextView tvAirportTo;

  @NonNull
  public final TextView tvCityFrom;

  @NonNull
  public final TextView tvCityTo;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvDateBack;

  @NonNull
  public final TextView tvDateTo;

  @NonNull
  public final TextView tvDayOfWeekBack;

  @NonNull
  public final TextView tvDayOfWeekTo;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvPasCount;

  @NonNull
  public final TextView tvRoute;

  @NonNull
  public final TextView tvSearch;

  /**
   * Private so that the only way to get an instance is through bind; the argument order must match
   * the call there.
   */
  private FragmentNewSearchBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbDateBack,
      @NonNull ImageView ivBack, @NonNull ImageView ivClass,
      @NonNull ImageView ivReplaceAirports, @NonNull RelativeLayout rlClass,
      @NonNull RelativeLayout rlDateBack, @NonNull RelativeLayout rlDateTo,
      @NonNull RelativeLayout rlFrom, @NonNull RelativeLayout rlPassengers,
      @NonNull RelativeLayout rlTicketMessage, @NonNull RelativeLayout rlTo,
      @NonNull TextView tvAirportFrom, @NonNull TextView tvAirportTo, @NonNull TextView tvCityFrom,
      @NonNull TextView tvCityTo, @NonNull TextView tvClass, @NonNull TextView tvDateBack,
      @NonNull TextView tvDateTo, @NonNull TextView tvDayOfWeekBack,
      @NonNull TextView tvDayOfWeekTo, @NonNull TextView tvDetail, @NonNull TextView tvPasCount,
      @NonNull TextView tvRoute, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.cbDateBack = cbDateBack;
    this.ivBack = ivBack;
    this.ivClass = ivClass;
    this.ivReplaceAirports = ivReplaceAirports;
    this.rlClass = rlClass;
    this.rlDateBack = rlDateBack;
    this.rlDateTo = rlDateTo;
    this.rlFrom = rlFrom;
    this.rlPassengers = rlPassengers;
    this.rlTicketMessage = rlTicketMessage;
    this.rlTo = rlTo;
    this.tvAirportFrom = tvAirportFrom;
    this.tvAirportTo = tvAirportTo;
    this.tvCityFrom = tvCityFrom;
    this.tvCityTo = tvCityTo;
    this.tvClass = tvClass;
    this.tvDateBack = tvDateBack;
    this.tvDateTo = tvDateTo;
    this.tvDayOfWeekBack = tvDayOfWeekBack;
    this.tvDayOfWeekTo = tvDayOfWeekTo;
    this.tvDetail = tvDetail;
    this.tvPasCount = tvPasCount;
    this.tvRoute = tvRoute;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root's layout attributes have no container to be resolved
   * against, and the view stays detached.
   */
  @NonNull
  public static FragmentNewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build LayoutParams. With attachToRoot false the inflater
    // returns the layout root itself, which is what bind needs, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_new_search, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to RelativeLayout, so it must be the root of fragment_new_search or another
   * RelativeLayout tree containing every id looked up below.
   */
  @NonNull
  public static FragmentNewSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // Lookups run in field order. Suppose cb_date_back and iv_back resolve but iv_class does not:
    // the third check breaks with id set to R.id.iv_class, the other twenty-one lookups are
    // skipped, and the code after the block reports iv_class.
    missingId: {
      id = R.id.cb_date_back;
      CheckBox cbDateBack = ViewBindings.findChildViewById(rootView, id);
      if (cbDateBack == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_class;
      ImageView ivClass = ViewBindings.findChildViewById(rootView, id);
      if (ivClass == null) {
        break missingId;
      }

      id = R.id.iv_replace_airports;
      ImageView ivReplaceAirports = ViewBindings.findChildViewById(rootView, id);
      if (ivReplaceAirports == null) {
        break missingId;
      }

      id = R.id.rl_class;
      RelativeLayout rlClass = ViewBindings.findChildViewById(rootView, id);
      if (rlClass == null) {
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

      id = R.id.rl_ticket_message;
      RelativeLayout rlTicketMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlTicketMessage == null) {
        break missingId;
      }

      id = R.id.rl_to;
      RelativeLayout rlTo = ViewBindings.findChildViewById(rootView, id);
      if (rlTo == null) {
        break missingId;
      }

      id = R.id.tv_airport_from;
      TextView tvAirportFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvAirportFrom == null) {
        break missingId;
      }

      id = R.id.tv_airport_to;
      TextView tvAirportTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAirportTo == null) {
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

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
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

      id = R.id.tv_day_of_week_back;
      TextView tvDayOfWeekBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDayOfWeekBack == null) {
        break missingId;
      }

      id = R.id.tv_day_of_week_to;
      TextView tvDayOfWeekTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDayOfWeekTo == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_pas_count;
      TextView tvPasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPasCount == null) {
        break missingId;
      }

      id = R.id.tv_route;
      TextView tvRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvRoute == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Reached only when all twenty-four views were found. They are passed in the constructor's
      // parameter order, and many share the TextView or RelativeLayout type, so a reordering on
      // either side would swap fields without a compile error.
      return new FragmentNewSearchBinding((RelativeLayout) rootView, cbDateBack, ivBack, ivClass,
          ivReplaceAirports, rlClass, rlDateBack, rlDateTo, rlFrom, rlPassengers, rlTicketMessage,
          rlTo, tvAirportFrom, tvAirportTo, tvCityFrom, tvCityTo, tvClass, tvDateBack, tvDateTo,
          tvDayOfWeekBack, tvDayOfWeekTo, tvDetail, tvPasCount, tvRoute, tvSearch);
    }
    // Converts the numeric id into its package:type/entry resource name so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the missing view's entry, for example id/iv_class in the case traced
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
