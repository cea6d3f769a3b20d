/*
 * Binds the view_price_subscription_item layout. inflate builds the layout and hands its root to
 * bind, which finds six child views by id and stores them with the root in a new instance. bind
 * checks the children one by one and throws, naming the first absent id, so every field of a built
 * instance is non-null. The layout root must be a LinearLayout, since bind casts it to that type.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewPriceSubscriptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSegments;

  @NonNull
  public final SwitchCompat swActive;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvPax;

  @NonNull
  public final TextView tvReceiveNotifications;

  @NonNull
  public final TextView tvRoute;

  /**
   * Private, so instances come only from bind after every reference was checked for null. It just
   * stores them.
   */
  private ViewPriceSubscriptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSegments, @NonNull SwitchCompat swActive, @NonNull TextView tvDelete,
      @NonNull TextView tvPax, @NonNull TextView tvReceiveNotifications,
      @NonNull TextView tvRoute) {
    this.rootView = rootView;
    this.llSegments = llSegments;
    this.swActive = swActive;
    this.tvDelete = tvDelete;
    this.tvPax = tvPax;
    this.tvReceiveNotifications = tvReceiveNotifications;
    this.tvRoute = tvRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriceSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so its layout params apply to the root. Attaching happens separately
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_price_subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriceSubscriptionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Each failed lookup breaks out here with id left at the id that was not found. That id is
    // then used for the exception message.
    missingId: {
      id = R.id.ll_segments;
      LinearLayout llSegments = ViewBindings.findChildViewById(rootView, id);
      if (llSegments == null) {
        break missingId;
      }

      id = R.id.sw_active;
      // Because swActive is declared as SwitchCompat, the assignment casts the found view. The
      // layout must declare sw_active on a SwitchCompat or a subclass.
      SwitchCompat swActive = ViewBindings.findChildViewById(rootView, id);
      if (swActive == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_pax;
      TextView tvPax = ViewBindings.findChildViewById(rootView, id);
      if (tvPax == null) {
        break missingId;
      }

      id = R.id.tv_receive_notifications;
      TextView tvReceiveNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveNotifications == null) {
        break missingId;
      }

      id = R.id.tv_route;
      TextView tvRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvRoute == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The LinearLayout cast throws
      // ClassCastException if the root is another type.
      return new ViewPriceSubscriptionItemBinding((LinearLayout) rootView, llSegments, swActive,
          tvDelete, tvPax, tvReceiveNotifications, tvRoute);
    }
    // For example, if tv_pax is absent, id is R.id.tv_pax here, and tv_receive_notifications and
    // tv_route were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
