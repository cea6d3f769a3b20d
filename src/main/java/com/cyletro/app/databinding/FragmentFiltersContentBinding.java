/*
 * Holds typed references to the root ScrollView and the twenty-two descendant views of
 * R.layout.fragment_filters_content, so callers reach each view through a field instead of looking
 * it up by id. Control runs from either inflate overload, which builds the view tree, into bind,
 * which finds each required view by id and hands them all to the private constructor. bind can
 * also be called on a tree inflated by other code, as long as its root is a ScrollView and every
 * id is present. Instances share no state beyond these view references, and no field changes once
 * the constructor returns.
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
import com.cyletro.app.widgets.RangeSeekBar;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot. All fields are final and non-null because bind throws rather than pass a missing view
 * to the constructor.
 */
public final class FragmentFiltersContentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ScrollView because bind casts
   * the view it is given to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivCheckAllAirlines;

  @NonNull
  public final ImageView ivCheckBaggage;

  @NonNull
  public final ImageView ivCheckRefund;

  @NonNull
  public final ImageView ivCheckTransferWithoutAirportChange;

  @NonNull
  public final LinearLayout llAirlines;

  @NonNull
  public final LinearLayout llAirportsFrom;

  @NonNull
  public final LinearLayout llAirportsTo;

  @NonNull
  public final LinearLayout llTimeArrival;

  @NonNull
  public final LinearLayout llTimeDeparture;

  @NonNull
  public final LinearLayout llTransfersDuration;

  @NonNull
  public final RelativeLayout rlAllAirlines;

  @NonNull
  public final RelativeLayout rlBaggage;

  @NonNull
  public final RelativeLayout rlRefund;

  @NonNull
  public final RelativeLayout rlTransfersWithoutAirportChange;

  /**
   * The three RangeSeekBar fields use the app's own widget class. The layout must declare views of
   * that class under these ids, or the assignment inside bind throws ClassCastException when the
   * generic lookup result is stored.
   */
  @NonNull
  public final RangeSeekBar sbTimeArrival;

  @NonNull
  public final RangeSeekBar sbTimeDeparture;

  @NonNull
  public final RangeSeekBar sbTransfersDuration;

  @NonNull
  public final TextView tvBaggageDescription;

  @NonNull
  public final TextView tvRefundDescription;

  @NonNull
  public final TextView tvTimeArrival;

  @NonNull
  public final TextView tvTimeDeparture;

  @NonNull
  public final TextView tvTransfersDuration;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order must match the argument list in bind exactly: neighbouring
   * parameters often share a type, so a swapped pair would still compile and silently bind the
   * wrong view to a field.
   */
  private FragmentFiltersContentBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivCheckAllAirlines, @NonNull ImageView ivCheckBaggage,
      @NonNull ImageView ivCheckRefund, @NonNull ImageView ivCheckTransferWithoutAirportChange,
      @NonNull LinearLayout llAirlines, @NonNull LinearLayout llAirportsFrom,
      @NonNull LinearLayout llAirportsTo, @NonNull LinearLayout llTimeArrival,
      @NonNull LinearLayout llTimeDeparture, @NonNull LinearLayout llTransfersDuration,
      @NonNull RelativeLayout rlAllAirlines, @NonNull RelativeLayout rlBaggage,
      @NonNull RelativeLayout rlRefund, @NonNull RelativeLayout rlTransfersWithoutAirportChange,
      @NonNull RangeSeekBar sbTimeArrival, @NonNull RangeSeekBar sbTimeDeparture,
      @NonNull RangeSeekBar sbTransfersDuration, @NonNull TextView tvBaggageDescription,
      @NonNull TextView tvRefundDescription, @NonNull TextView tvTimeArrival,
      @NonNull TextView tvTimeDeparture, @NonNull TextView tvTransfersDuration) {
    this.rootView = rootView;
    this.ivCheckAllAirlines = ivCheckAllAirlines;
    this.ivCheckBaggage = ivCheckBaggage;
    this.ivCheckRefund = ivCheckRefund;
    this.ivCheckTransferWithoutAirportChange = ivCheckTransferWithoutAirportChange;
    this.llAirlines = llAirlines;
    this.llAirportsFrom = llAirportsFrom;
    this.llAirportsTo = llAirportsTo;
    this.llTimeArrival = llTimeArrival;
    this.llTimeDeparture = llTimeDeparture;
    this.llTransfersDuration = llTransfersDuration;
    this.rlAllAirlines = rlAllAirlines;
    this.rlBaggage = rlBaggage;
    this.rlRefund = rlRefund;
    this.rlTransfersWithoutAirportChange = rlTransfersWithoutAirportChange;
    this.sbTimeArrival = sbTimeArrival;
    this.sbTimeDeparture = sbTimeDeparture;
    this.sbTransfersDuration = sbTransfersDuration;
    this.tvBaggageDescription = tvBaggageDescription;
    this.tvRefundDescription = tvRefundDescription;
    this.tvTimeArrival = tvTimeArrival;
    this.tvTimeDeparture = tvTimeDeparture;
    this.tvTransfersDuration = tvTransfersDuration;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same view that was passed to bind. When the binding came from inflate, that view
    // is the layout's root.
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached. The layout_ attributes on the root are not
   * turned into LayoutParams, and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentFiltersContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltersContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller asked to attach. The parent is used only to build
    // the root's LayoutParams, and inflate then returns the layout root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_filters_content, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. So if a view is missing, the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Returns a binding for a tree inflated from this layout, or throws NullPointerException naming
   * the first id, in the order below, that has no matching view.
   */
  @NonNull
  public static FragmentFiltersContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null the break leaves id
    // holding exactly the one that failed. For example, if iv_check_baggage is absent, the first
    // lookup succeeds, id becomes R.id.iv_check_baggage, the second lookup returns null, and
    // control jumps past the return to the throw below; later ids are never tried.
    missingId: {
      id = R.id.iv_check_all_airlines;
      ImageView ivCheckAllAirlines = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAllAirlines == null) {
        break missingId;
      }

      id = R.id.iv_check_baggage;
      ImageView ivCheckBaggage = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBaggage == null) {
        break missingId;
      }

      id = R.id.iv_check_refund;
      ImageView ivCheckRefund = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckRefund == null) {
        break missingId;
      }

      id = R.id.iv_check_transfer_without_airport_change;
      ImageView ivCheckTransferWithoutAirportChange = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckTransferWithoutAirportChange == null) {
        break missingId;
      }

      id = R.id.ll_airlines;
      LinearLayout llAirlines = ViewBindings.findChildViewById(rootView, id);
      if (llAirlines == null) {
        break missingId;
      }

      id = R.id.ll_airports_from;
      LinearLayout llAirportsFrom = ViewBindings.findChildViewById(rootView, id);
      if (llAirportsFrom == null) {
        break missingId;
      }

      id = R.id.ll_airports_to;
      LinearLayout llAirportsTo = ViewBindings.findChildViewById(rootView, id);
      if (llAirportsTo == null) {
        break missingId;
      }

      id = R.id.ll_time_arrival;
      LinearLayout llTimeArrival = ViewBindings.findChildViewById(rootView, id);
      if (llTimeArrival == null) {
        break missingId;
      }

      id = R.id.ll_time_departure;
      LinearLayout llTimeDeparture = ViewBindings.findChildViewById(rootView, id);
      if (llTimeDeparture == null) {
        break missingId;
      }

      id = R.id.ll_transfers_duration;
      LinearLayout llTransfersDuration = ViewBindings.findChildViewById(rootView, id);
      if (llTransfersDuration == null) {
        break missingId;
      }

      id = R.id.rl_all_airlines;
      RelativeLayout rlAllAirlines = ViewBindings.findChildViewById(rootView, id);
      if (rlAllAirlines == null) {
        break missingId;
      }

      id = R.id.rl_baggage;
      RelativeLayout rlBaggage = ViewBindings.findChildViewById(rootView, id);
      if (rlBaggage == null) {
        break missingId;
      }

      id = R.id.rl_refund;
      RelativeLayout rlRefund = ViewBindings.findChildViewById(rootView, id);
      if (rlRefund == null) {
        break missingId;
      }

      id = R.id.rl_transfers_without_airport_change;
      RelativeLayout rlTransfersWithoutAirportChange = ViewBindings.findChildViewById(rootView, id);
      if (rlTransfersWithoutAirportChange == null) {
        break missingId;
      }

      id = R.id.sb_time_arrival;
      RangeSeekBar sbTimeArrival = ViewBindings.findChildViewById(rootView, id);
      if (sbTimeArrival == null) {
        break missingId;
      }

      id = R.id.sb_time_departure;
      RangeSeekBar sbTimeDeparture = ViewBindings.findChildViewById(rootView, id);
      if (sbTimeDeparture == null) {
        break missingId;
      }

      id = R.id.sb_transfers_duration;
      RangeSeekBar sbTransfersDuration = ViewBindings.findChildViewById(rootView, id);
      if (sbTransfersDuration == null) {
        break missingId;
      }

      id = R.id.tv_baggage_description;
      TextView tvBaggageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBaggageDescription == null) {
        break missingId;
      }

      id = R.id.tv_refund_description;
      TextView tvRefundDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundDescription == null) {
        break missingId;
      }

      id = R.id.tv_time_arrival;
      TextView tvTimeArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeArrival == null) {
        break missingId;
      }

      id = R.id.tv_time_departure;
      TextView tvTimeDeparture = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDeparture == null) {
        break missingId;
      }

      id = R.id.tv_transfers_duration;
      TextView tvTransfersDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfersDuration == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups found a view. The cast throws ClassCastException
      // if the given root is not a ScrollView.
      return new FragmentFiltersContentBinding((ScrollView) rootView, ivCheckAllAirlines,
          ivCheckBaggage, ivCheckRefund, ivCheckTransferWithoutAirportChange, llAirlines,
          llAirportsFrom, llAirportsTo, llTimeArrival, llTimeDeparture, llTransfersDuration,
          rlAllAirlines, rlBaggage, rlRefund, rlTransfersWithoutAirportChange, sbTimeArrival,
          sbTimeDeparture, sbTransfersDuration, tvBaggageDescription, tvRefundDescription,
          tvTimeArrival, tvTimeDeparture, tvTransfersDuration);
    }
    // getResourceName turns the stored numeric id into its package:type/entry name for the
    // message. If the id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
