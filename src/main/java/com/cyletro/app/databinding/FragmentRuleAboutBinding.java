/*
 * Binds R.layout.fragment_rule_about to five TextView fields plus its RelativeLayout root. inflate
 * creates the view tree and forwards it to bind. bind looks up tv_baggage, tv_change, tv_detail,
 * tv_hand_luggage and tv_refund in that order. It then either builds the instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

/**
 * Holds only final references set once by the private constructor; nothing here changes after bind
 * returns.
 */
public final class FragmentRuleAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvBaggage;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvHandLuggage;

  @NonNull
  public final TextView tvRefund;

  private FragmentRuleAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvBaggage,
      @NonNull TextView tvChange, @NonNull TextView tvDetail, @NonNull TextView tvHandLuggage,
      @NonNull TextView tvRefund) {
    this.rootView = rootView;
    this.tvBaggage = tvBaggage;
    this.tvChange = tvChange;
    this.tvDetail = tvDetail;
    this.tvHandLuggage = tvHandLuggage;
    this.tvRefund = tvRefund;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRuleAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only so it can build layout params, with attachToRoot false so it
   * returns the layout's root. The view is added to parent by hand when attachToParent is true, so
   * that case needs a non-null parent.
   */
  @NonNull
  public static FragmentRuleAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rule_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRuleAboutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Any null lookup breaks to the throw, leaving id at the failing lookup. If tv_detail is
    // missing, tv_baggage and tv_change pass, and tv_hand_luggage and tv_refund are never tried.
    missingId: {
      id = R.id.tv_baggage;
      TextView tvBaggage = ViewBindings.findChildViewById(rootView, id);
      if (tvBaggage == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_hand_luggage;
      TextView tvHandLuggage = ViewBindings.findChildViewById(rootView, id);
      if (tvHandLuggage == null) {
        break missingId;
      }

      id = R.id.tv_refund;
      TextView tvRefund = ViewBindings.findChildViewById(rootView, id);
      if (tvRefund == null) {
        break missingId;
      }

      // All five views were found. rootView must be a RelativeLayout here, or the cast throws
      // ClassCastException.
      return new FragmentRuleAboutBinding((RelativeLayout) rootView, tvBaggage, tvChange, tvDetail,
          tvHandLuggage, tvRefund);
    }
    // Converts the failing id to its resource name for the message, so the error says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
