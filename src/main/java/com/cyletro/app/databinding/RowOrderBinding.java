/*
 * Binds the row_order layout to typed fields: a card, two divider views, two image views, several
 * linear and relative layouts, many text views and a footer view. Both inflate overloads pass the
 * freshly inflated root to bind, which is the only caller of the private constructor. So an
 * instance exists only when every listed id was found under the root. bind checks the ids one at a
 * time in declaration order and throws NullPointerException naming the first one missing. Each
 * field is final and set once, and the class keeps no other state.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowOrderBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind casts whatever root it is given to
   * RelativeLayout, so a root of another type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be the androidx CardView or a subclass; a different card class under cv_content fails its
   * cast during bind.
   */
  @NonNull
  public final CardView cvContent;

  /**
   * divider, dividerBottom and viewFooter are typed View, so any widget under those ids satisfies
   * bind. The other fields demand the exact class shown or a subclass.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ImageView ivPlane;

  @NonNull
  public final ImageView ivPlaneBack;

  @NonNull
  public final LinearLayout llDates;

  @NonNull
  public final LinearLayout llDatesBack;

  @NonNull
  public final LinearLayout llDocs;

  @NonNull
  public final LinearLayout llDocsContent;

  @NonNull
  public final LinearLayout llParams;

  @NonNull
  public final LinearLayout llRoute;

  @NonNull
  public final LinearLayout llRouteBack;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlContentBack;

  @NonNull
  public final LinearLayout rlHeader;

  @NonNull
  public final RelativeLayout rlInsPrice;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlTimer;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvAirportFrom;

  @NonNull
  public final TextView tvAirportFromBack;

  @NonNull
  public final TextView tvAirportTo;

  @NonNull
  public final TextView tvAirportToBack;

  @NonNull
  public final TextView tvCityFrom;

  @NonNull
  public final TextView tvCityFromBack;

  @NonNull
  public final TextView tvCityTo;

  @NonNull
  public final TextView tvCityToBack;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvDateFrom;

  @NonNull
  public final TextView tvDateFromBack;

  @NonNull
  public final TextView tvDateTo;

  @NonNull
  public final TextView tvDateToBack;

  @NonNull
  public final TextView tvFinalPrice;

  @NonNull
  public final TextView tvForPayementTitle;

  @NonNull
  public final TextView tvInsurance;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvPassengersCount;

  @NonNull
  public final TextView tvPayMessage;

  @NonNull
  public final TextView tvPayTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTicketsPrice;

  @NonNull
  public final TextView tvTimeFrom;

  @NonNull
  public final TextView tvTimeFromBack;

  @NonNull
  public final TextView tvTimeTo;

  @NonNull
  public final TextView tvTimeToBack;

  @NonNull
  public final TextView tvTimerHours;

  @NonNull
  public final TextView tvTimerMinutes;

  @NonNull
  public final TextView tvTimerSeconds;

  @NonNull
  public final View viewFooter;

  private RowOrderBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvContent,
      @NonNull View divider, @NonNull View dividerBottom, @NonNull ImageView ivPlane,
      @NonNull ImageView ivPlaneBack, @NonNull LinearLayout llDates,
      @NonNull LinearLayout llDatesBack, @NonNull LinearLayout llDocs,
      @NonNull LinearLayout llDocsContent, @NonNull LinearLayout llParams,
      @NonNull LinearLayout llRoute, @NonNull LinearLayout llRouteBack,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlContentBack,
      @NonNull LinearLayout rlHeader, @NonNull RelativeLayout rlInsPrice,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout rlTimer, @NonNull TextView tvAction,
      @NonNull TextView tvAirportFrom, @NonNull TextView tvAirportFromBack,
      @NonNull TextView tvAirportTo, @NonNull TextView tvAirportToBack,
      @NonNull TextView tvCityFrom, @NonNull TextView tvCityFromBack, @NonNull TextView tvCityTo,
      @NonNull TextView tvCityToBack, @NonNull TextView tvClass, @NonNull TextView tvDateFrom,
      @NonNull TextView tvDateFromBack, @NonNull TextView tvDateTo, @NonNull TextView tvDateToBack,
      @NonNull TextView tvFinalPrice, @NonNull TextView tvForPayementTitle,
      @NonNull TextView tvInsurance, @NonNull TextView tvOrderNumber,
      @NonNull TextView tvPassengersCount, @NonNull TextView tvPayMessage,
      @NonNull TextView tvPayTime, @NonNull TextView tvStatus, @NonNull TextView tvTicketsPrice,
      @NonNull TextView tvTimeFrom, @NonNull TextView tvTimeFromBack, @NonNull TextView tvTimeTo,
      @NonNull TextView tvTimeToBack, @NonNull TextView tvTimerHours,
      @NonNull TextView tvTimerMinutes, @NonNull TextView tvTimerSeconds,
      @NonNull View viewFooter) {
    this.rootView = rootView;
    this.cvContent = cvContent;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.ivPlane = ivPlane;
    this.ivPlaneBack = ivPlaneBack;
    this.llDates = llDates;
    this.llDatesBack = llDatesBack;
    this.llDocs = llDocs;
    this.llDocsContent = llDocsContent;
    this.llParams = llParams;
    this.llRoute = llRoute;
    this.llRouteBack = llRouteBack;
    this.rlContent = rlContent;
    this.rlContentBack = rlContentBack;
    this.rlHeader = rlHeader;
    this.rlInsPrice = rlInsPrice;
    this.rlMain = rlMain;
    this.rlTimer = rlTimer;
    this.tvAction = tvAction;
    this.tvAirportFrom = tvAirportFrom;
    this.tvAirportFromBack = tvAirportFromBack;
    this.tvAirportTo = tvAirportTo;
    this.tvAirportToBack = tvAirportToBack;
    this.tvCityFrom = tvCityFrom;
    this.tvCityFromBack = tvCityFromBack;
    this.tvCityTo = tvCityTo;
    this.tvCityToBack = tvCityToBack;
    this.tvClass = tvClass;
    this.tvDateFrom = tvDateFrom;
    this.tvDateFromBack = tvDateFromBack;
    this.tvDateTo = tvDateTo;
    this.tvDateToBack = tvDateToBack;
    this.tvFinalPrice = tvFinalPrice;
    this.tvForPayementTitle = tvForPayementTitle;
    this.tvInsurance = tvInsurance;
    this.tvOrderNumber = tvOrderNumber;
    this.tvPassengersCount = tvPassengersCount;
    this.tvPayMessage = tvPayMessage;
    this.tvPayTime = tvPayTime;
    this.tvStatus = tvStatus;
    this.tvTicketsPrice = tvTicketsPrice;
    this.tvTimeFrom = tvTimeFrom;
    this.tvTimeFromBack = tvTimeFromBack;
    this.tvTimeTo = tvTimeTo;
    this.tvTimeToBack = tvTimeToBack;
    this.tvTimerHours = tvTimerHours;
    this.tvTimerMinutes = tvTimerMinutes;
    this.tvTimerSeconds = tvTimerSeconds;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the layout_ attributes on the XML root are not
    // turned into LayoutParams during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches: with attachToRoot true it would return parent, not the row, and
    // bind needs the row itself. parent here only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.row_order, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOrderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in 'id'.
    int id;
    // The labeled block is the single exit for every failed lookup. Each break skips the
    // constructor call and falls through to the throw below, with id still holding the constant
    // that failed.
    missingId: {
      // Lookup order follows field order and decides which id is reported: if both cv_content and
      // tv_status are missing, only cv_content is named.
      id = R.id.cv_content;
      // findChildViewById searches the children of rootView and returns the first match, so a
      // duplicated id binds whichever copy is found first. If rootView is not a ViewGroup, it
      // returns null and bind reports cv_content.
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      // divider and divider_bottom are read into plain View variables, so these two checks test
      // presence only and never throw ClassCastException.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // iv_plane and iv_plane_back must resolve to ImageView or a subclass. Any other view under
      // either id throws ClassCastException at the assignment, not the NullPointerException below.
      id = R.id.iv_plane;
      ImageView ivPlane = ViewBindings.findChildViewById(rootView, id);
      if (ivPlane == null) {
        break missingId;
      }

      id = R.id.iv_plane_back;
      ImageView ivPlaneBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaneBack == null) {
        break missingId;
      }

      // Each ll_ id from here to ll_route_back must be a LinearLayout, and a missing ll_dates
      // stops the scan before any later id is tried.
      id = R.id.ll_dates;
      LinearLayout llDates = ViewBindings.findChildViewById(rootView, id);
      if (llDates == null) {
        break missingId;
      }

      id = R.id.ll_dates_back;
      LinearLayout llDatesBack = ViewBindings.findChildViewById(rootView, id);
      if (llDatesBack == null) {
        break missingId;
      }

      id = R.id.ll_docs;
      LinearLayout llDocs = ViewBindings.findChildViewById(rootView, id);
      if (llDocs == null) {
        break missingId;
      }

      // ll_docs_content is searched for under the whole root, not under ll_docs, so bind does not
      // check that one sits inside the other.
      id = R.id.ll_docs_content;
      LinearLayout llDocsContent = ViewBindings.findChildViewById(rootView, id);
      if (llDocsContent == null) {
        break missingId;
      }

      id = R.id.ll_params;
      LinearLayout llParams = ViewBindings.findChildViewById(rootView, id);
      if (llParams == null) {
        break missingId;
      }

      id = R.id.ll_route;
      LinearLayout llRoute = ViewBindings.findChildViewById(rootView, id);
      if (llRoute == null) {
        break missingId;
      }

      id = R.id.ll_route_back;
      LinearLayout llRouteBack = ViewBindings.findChildViewById(rootView, id);
      if (llRouteBack == null) {
        break missingId;
      }

      // rl_content and rl_content_back must be RelativeLayout instances. Each lookup again starts
      // from rootView, so where they sit in the tree is not checked.
      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_content_back;
      RelativeLayout rlContentBack = ViewBindings.findChildViewById(rootView, id);
      if (rlContentBack == null) {
        break missingId;
      }

      // rl_header is assigned to a LinearLayout variable, so that view must be a LinearLayout even
      // though the neighbouring rl_ lookups expect RelativeLayout.
      id = R.id.rl_header;
      LinearLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_ins_price;
      RelativeLayout rlInsPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlInsPrice == null) {
        break missingId;
      }

      // rl_main is also looked up by RowPassengerBinding. R.id constants are shared across
      // layouts, so the same id value is searched for here under a different root.
      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      // rl_timer and the three timer text views further down are all mandatory. The binding has no
      // optional fields, so a layout lacking rl_timer cannot be bound at all.
      id = R.id.rl_timer;
      RelativeLayout rlTimer = ViewBindings.findChildViewById(rootView, id);
      if (rlTimer == null) {
        break missingId;
      }

      // From here on, every remaining id except view_footer must resolve to a TextView or a
      // subclass.
      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The airport, city, date and time lookups each come in a plain form and a _back form. Both
      // ids of every pair are required, and a failure of either reports that exact id.
      id = R.id.tv_airport_from;
      TextView tvAirportFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvAirportFrom == null) {
        break missingId;
      }

      id = R.id.tv_airport_from_back;
      TextView tvAirportFromBack = ViewBindings.findChildViewById(rootView, id);
      if (tvAirportFromBack == null) {
        break missingId;
      }

      id = R.id.tv_airport_to;
      TextView tvAirportTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAirportTo == null) {
        break missingId;
      }

      id = R.id.tv_airport_to_back;
      TextView tvAirportToBack = ViewBindings.findChildViewById(rootView, id);
      if (tvAirportToBack == null) {
        break missingId;
      }

      id = R.id.tv_city_from;
      TextView tvCityFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvCityFrom == null) {
        break missingId;
      }

      id = R.id.tv_city_from_back;
      TextView tvCityFromBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCityFromBack == null) {
        break missingId;
      }

      id = R.id.tv_city_to;
      TextView tvCityTo = ViewBindings.findChildViewById(rootView, id);
      if (tvCityTo == null) {
        break missingId;
      }

      id = R.id.tv_city_to_back;
      TextView tvCityToBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCityToBack == null) {
        break missingId;
      }

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tv_date_from;
      TextView tvDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFrom == null) {
        break missingId;
      }

      id = R.id.tv_date_from_back;
      TextView tvDateFromBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFromBack == null) {
        break missingId;
      }

      id = R.id.tv_date_to;
      TextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTo == null) {
        break missingId;
      }

      id = R.id.tv_date_to_back;
      TextView tvDateToBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDateToBack == null) {
        break missingId;
      }

      id = R.id.tv_final_price;
      TextView tvFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalPrice == null) {
        break missingId;
      }

      // The id keeps this spelling; R.id.tv_for_payement_title must be declared as an id resource
      // for this line to compile.
      id = R.id.tv_for_payement_title;
      TextView tvForPayementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForPayementTitle == null) {
        break missingId;
      }

      id = R.id.tv_insurance;
      TextView tvInsurance = ViewBindings.findChildViewById(rootView, id);
      if (tvInsurance == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_passengers_count;
      TextView tvPassengersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPassengersCount == null) {
        break missingId;
      }

      id = R.id.tv_pay_message;
      TextView tvPayMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMessage == null) {
        break missingId;
      }

      id = R.id.tv_pay_time;
      TextView tvPayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_tickets_price;
      TextView tvTicketsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsPrice == null) {
        break missingId;
      }

      id = R.id.tv_time_from;
      TextView tvTimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFrom == null) {
        break missingId;
      }

      id = R.id.tv_time_from_back;
      TextView tvTimeFromBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFromBack == null) {
        break missingId;
      }

      id = R.id.tv_time_to;
      TextView tvTimeTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTo == null) {
        break missingId;
      }

      id = R.id.tv_time_to_back;
      TextView tvTimeToBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeToBack == null) {
        break missingId;
      }

      // The hours, minutes and seconds views are three separate required lookups. bind neither
      // reads nor formats any time value; it only resolves the views.
      id = R.id.tv_timer_hours;
      TextView tvTimerHours = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerHours == null) {
        break missingId;
      }

      id = R.id.tv_timer_minutes;
      TextView tvTimerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerMinutes == null) {
        break missingId;
      }

      id = R.id.tv_timer_seconds;
      TextView tvTimerSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerSeconds == null) {
        break missingId;
      }

      // view_footer is the last check, so reaching the constructor call below means every earlier
      // lookup returned non-null.
      id = R.id.view_footer;
      View viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // The root cast happens only after every child was found, so a wrong root type surfaces as
      // ClassCastException rather than a missing-view message. A root that is not a ViewGroup
      // never gets here, because the first lookup already failed.
      return new RowOrderBinding((RelativeLayout) rootView, cvContent, divider, dividerBottom,
          ivPlane, ivPlaneBack, llDates, llDatesBack, llDocs, llDocsContent, llParams, llRoute,
          llRouteBack, rlContent, rlContentBack, rlHeader, rlInsPrice, rlMain, rlTimer, tvAction,
          tvAirportFrom, tvAirportFromBack, tvAirportTo, tvAirportToBack, tvCityFrom, tvCityFromBack,
          tvCityTo, tvCityToBack, tvClass, tvDateFrom, tvDateFromBack, tvDateTo, tvDateToBack,
          tvFinalPrice, tvForPayementTitle, tvInsurance, tvOrderNumber, tvPassengersCount,
          tvPayMessage, tvPayTime, tvStatus, tvTicketsPrice, tvTimeFrom, tvTimeFromBack, tvTimeTo,
          tvTimeToBack, tvTimerHours, tvTimerMinutes, tvTimerSeconds, viewFooter);
    }
    // id holds the constant of the failed lookup, for example R.id.tv_status when only that view
    // is absent. getResourceName turns it into a name of the form package:id/tv_status for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers of bind and inflate never
    // receive a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
