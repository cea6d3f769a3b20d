/*
 * Binds R.layout.fragment_flight_detail_content, a ScrollView root with five required descendants,
 * to final fields. inflate builds the tree and calls bind. bind checks the five ids in order and
 * either constructs the binding or throws, naming the first id with no view.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentFlightDetailContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivAircraft;

  @NonNull
  public final LinearLayout llDirection;

  @NonNull
  public final LinearLayout llFlightContainer;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvTime;

  /**
   * Called only by bind once every view is found; keep its argument order in step with this
   * parameter list.
   */
  private FragmentFlightDetailContentBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivAircraft, @NonNull LinearLayout llDirection,
      @NonNull LinearLayout llFlightContainer, @NonNull TextView tvDirection,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAircraft = ivAircraft;
    this.llDirection = llDirection;
    this.llFlightContainer = llFlightContainer;
    this.tvDirection = tvDirection;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach, so the root's layout_ attributes are not applied until a caller adds
   * it to a container.
   */
  @NonNull
  public static FragmentFlightDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlightDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root rather than the parent. Attaching
    // happens below, and a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_flight_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlightDetailContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so the break leaves it on the first missing view. For example,
    // if tv_direction is absent, the first three lookups succeed and the message names
    // tv_direction.
    missingId: {
      id = R.id.iv_aircraft;
      ImageView ivAircraft = ViewBindings.findChildViewById(rootView, id);
      if (ivAircraft == null) {
        break missingId;
      }

      id = R.id.ll_direction;
      LinearLayout llDirection = ViewBindings.findChildViewById(rootView, id);
      if (llDirection == null) {
        break missingId;
      }

      id = R.id.ll_flight_container;
      LinearLayout llFlightContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFlightContainer == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ScrollView.
      return new FragmentFlightDetailContentBinding((ScrollView) rootView, ivAircraft, llDirection,
          llFlightContainer, tvDirection, tvTime);
    }
    // getResourceName throws Resources.NotFoundException instead of returning a name when the id
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
