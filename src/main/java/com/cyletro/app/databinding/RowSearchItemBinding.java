/*
 * Binds a row_search_item layout to thirty-six required child views under a RelativeLayout root,
 * giving typed final fields for images, containers and text. Most views come as a pair of a plain
 * id and a _back id, such as tv_city_from and tv_city_from_back, and both halves must exist in the
 * layout. inflate builds the view tree and passes it to bind, which resolves every id in a fixed
 * order and throws on the first one missing. A successful bind yields an object whose references
 * never change.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowSearchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields from here to viewFooter are in alphabetical id order, the same order bind resolves them
   * in and the constructor takes them in. Adding a view means changing all three places together.
   */
  @NonNull
  public final ImageView ivAirline;

  @NonNull
  public final ImageView ivAirlineSecond;

  @NonNull
  public final ImageView ivPlane;

  @NonNull
  public final ImageView ivPlaneBack;

  /**
   * llDates and llDatesBack, like the other _back pairs, are separate required views; bind fails
   * if the layout drops either half.
   */
  @NonNull
  public final LinearLayout llDates;

  @NonNull
  public final LinearLayout llDatesBack;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final LinearLayout llRoute;

  @NonNull
  public final LinearLayout llRouteBack;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlContentBack;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlOtherReises;

  /**
   * TextViews make up twenty-one of the thirty-six children, more than every other type together.
   */
  @NonNull
  public final TextView tvAirline;

  @NonNull
  public final TextView tvAirlineSecond;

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
  public final TextView tvDateFrom;

  @NonNull
  public final TextView tvDateFromBack;

  @NonNull
  public final TextView tvDateTo;

  @NonNull
  public final TextView tvDateToBack;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvOtherReisesCount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTimeFrom;

  @NonNull
  public final TextView tvTimeFromBack;

  @NonNull
  public final TextView tvTimeTo;

  @NonNull
  public final TextView tvTimeToBack;

  /**
   * The only child declared as plain View rather than a concrete widget type.
   */
  @NonNull
  public final View viewFooter;

  /**
   * Takes the root first and then the thirty-six children in bind's lookup order. Many parameters
   * share a type, so swapping two TextView arguments still compiles but binds the wrong field;
   * argument order must track the field list.
   */
  private RowSearchItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAirline,
      @NonNull ImageView ivAirlineSecond, @NonNull ImageView ivPlane,
      @NonNull ImageView ivPlaneBack, @NonNull LinearLayout llDates,
      @NonNull LinearLayout llDatesBack, @NonNull LinearLayout llLabel,
      @NonNull LinearLayout llRoute, @NonNull LinearLayout llRouteBack,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlContentBack,
      @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlMain,
      @NonNull RelativeLayout rlOtherReises, @NonNull TextView tvAirline,
      @NonNull TextView tvAirlineSecond, @NonNull TextView tvAirportFrom,
      @NonNull TextView tvAirportFromBack, @NonNull TextView tvAirportTo,
      @NonNull TextView tvAirportToBack, @NonNull TextView tvCityFrom,
      @NonNull TextView tvCityFromBack, @NonNull TextView tvCityTo, @NonNull TextView tvCityToBack,
      @NonNull TextView tvDateFrom, @NonNull TextView tvDateFromBack, @NonNull TextView tvDateTo,
      @NonNull TextView tvDateToBack, @NonNull TextView tvLabel,
      @NonNull TextView tvOtherReisesCount, @NonNull TextView tvPrice,
      @NonNull TextView tvTimeFrom, @NonNull TextView tvTimeFromBack,
      @NonNull TextView tvTimeTo, @NonNull TextView tvTimeToBack, @NonNull View viewFooter) {
    // Each assignment only stores a reference; the object keeps no other state.
    this.rootView = rootView;
    this.ivAirline = ivAirline;
    this.ivAirlineSecond = ivAirlineSecond;
    this.ivPlane = ivPlane;
    this.ivPlaneBack = ivPlaneBack;
    this.llDates = llDates;
    this.llDatesBack = llDatesBack;
    this.llLabel = llLabel;
    this.llRoute = llRoute;
    this.llRouteBack = llRouteBack;
    this.rlContent = rlContent;
    this.rlContentBack = rlContentBack;
    this.rlHeader = rlHeader;
    this.rlMain = rlMain;
    this.rlOtherReises = rlOtherReises;
    this.tvAirline = tvAirline;
    this.tvAirlineSecond = tvAirlineSecond;
    this.tvAirportFrom = tvAirportFrom;
    this.tvAirportFromBack = tvAirportFromBack;
    this.tvAirportTo = tvAirportTo;
    this.tvAirportToBack = tvAirportToBack;
    this.tvCityFrom = tvCityFrom;
    this.tvCityFromBack = tvCityFromBack;
    this.tvCityTo = tvCityTo;
    this.tvCityToBack = tvCityToBack;
    this.tvDateFrom = tvDateFrom;
    this.tvDateFromBack = tvDateFromBack;
    this.tvDateTo = tvDateTo;
    this.tvDateToBack = tvDateToBack;
    this.tvLabel = tvLabel;
    this.tvOtherReisesCount = tvOtherReisesCount;
    this.tvPrice = tvPrice;
    this.tvTimeFrom = tvTimeFrom;
    this.tvTimeFromBack = tvTimeFromBack;
    this.tvTimeTo = tvTimeTo;
    this.tvTimeToBack = tvTimeToBack;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, matching the cast done in bind.
    return rootView;
  }

  @NonNull
  public static RowSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; without a parent the inflater does not apply the
    // root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the new row instead of parent; a non-null parent
    // still lets the root's layout_ attributes become layout params of the parent's type.
    View root = inflater.inflate(R.layout.row_search_item, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The row is attached before bind, so a failed bind still leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the same root whether or not it was attached, so its result does not depend on
    // attachToParent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a RelativeLayout containing all thirty-six ids. Each call
   * repeats every lookup, so binding the same tree twice searches it again rather than reusing
   * earlier results.
   */
  @NonNull
  public static RowSearchItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Thirty-six lookups run one after another. Example: a layout missing both tv_price and
    // view_footer reports only tv_price, since the block exits at the first null while id still
    // holds R.id.tv_price.
    missingId: {
      id = R.id.iv_airline;
      ImageView ivAirline = ViewBindings.findChildViewById(rootView, id);
      if (ivAirline == null) {
        break missingId;
      }

      id = R.id.iv_airline_second;
      ImageView ivAirlineSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivAirlineSecond == null) {
        break missingId;
      }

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

      id = R.id.ll_dates;
      LinearLayout llDates = ViewBindings.findChildViewById(rootView, id);
      if (llDates == null) {
        break missingId;
      }

      // If the layout lacks only ll_dates_back, the four image checks and the ll_dates check pass,
      // and the message names ll_dates_back.
      id = R.id.ll_dates_back;
      LinearLayout llDatesBack = ViewBindings.findChildViewById(rootView, id);
      if (llDatesBack == null) {
        break missingId;
      }

      id = R.id.ll_label;
      LinearLayout llLabel = ViewBindings.findChildViewById(rootView, id);
      if (llLabel == null) {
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

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.rl_other_reises;
      RelativeLayout rlOtherReises = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherReises == null) {
        break missingId;
      }

      // tv_airline is checked after rl_other_reises because lookups follow alphabetical id order,
      // not placement in the layout.
      id = R.id.tv_airline;
      TextView tvAirline = ViewBindings.findChildViewById(rootView, id);
      if (tvAirline == null) {
        break missingId;
      }

      id = R.id.tv_airline_second;
      TextView tvAirlineSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvAirlineSecond == null) {
        break missingId;
      }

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

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_other_reises_count;
      TextView tvOtherReisesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherReisesCount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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

      // Typed only as View, so any widget class may carry view_footer without a cast failure.
      id = R.id.view_footer;
      View viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      // The cast of rootView runs only after every child has resolved, so a wrong root type throws
      // ClassCastException rather than the missing-view exception.
      return new RowSearchItemBinding((RelativeLayout) rootView, ivAirline, ivAirlineSecond,
          ivPlane, ivPlaneBack, llDates, llDatesBack, llLabel, llRoute, llRouteBack, rlContent,
          rlContentBack, rlHeader, rlMain, rlOtherReises, tvAirline, tvAirlineSecond, tvAirportFrom,
          tvAirportFromBack, tvAirportTo, tvAirportToBack, tvCityFrom, tvCityFromBack, tvCityTo,
          tvCityToBack, tvDateFrom, tvDateFromBack, tvDateTo, tvDateToBack, tvLabel,
          tvOtherReisesCount, tvPrice, tvTimeFrom, tvTimeFromBack, tvTimeTo, tvTimeToBack,
          viewFooter);
    }
    // getResourceName yields the package-qualified name, such as "com.cyletro.app:id/tv_price",
    // so the message names the view rather than its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException although nothing was dereferenced; callers that
    // catch it find the resolved name in getMessage().
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
