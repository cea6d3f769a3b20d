/*
 * Binds the view_price_subscription_segment layout. inflate builds the layout and passes its root
 * to bind, which finds three children by id and stores them in a new instance. bind throws on the
 * first absent id, so a built instance has no null fields. The root must be a LinearLayout,
 * because bind casts it to that type.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewPriceSubscriptionSegmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout, so bind requires the view with id fl_segment_date to be a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout flSegmentDate;

  @NonNull
  public final TextView tvSegmentDate;

  @NonNull
  public final TextView tvSegmentLabel;

  /**
   * Private, so bind is the only caller and every argument is non-null by the time it arrives.
   */
  private ViewPriceSubscriptionSegmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flSegmentDate, @NonNull TextView tvSegmentDate,
      @NonNull TextView tvSegmentLabel) {
    this.rootView = rootView;
    this.flSegmentDate = flSegmentDate;
    this.tvSegmentDate = tvSegmentDate;
    this.tvSegmentLabel = tvSegmentLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceSubscriptionSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriceSubscriptionSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root but is not attached here. Attaching needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_price_subscription_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriceSubscriptionSegmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in order: fl_segment_date, then tv_segment_date, then tv_segment_label. The
    // first null stops the sequence with id pointing at that view.
    missingId: {
      id = R.id.fl_segment_date;
      LinearLayout flSegmentDate = ViewBindings.findChildViewById(rootView, id);
      if (flSegmentDate == null) {
        break missingId;
      }

      id = R.id.tv_segment_date;
      TextView tvSegmentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentDate == null) {
        break missingId;
      }

      id = R.id.tv_segment_label;
      TextView tvSegmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentLabel == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast here throws ClassCastException if
      // the root is not a LinearLayout.
      return new ViewPriceSubscriptionSegmentBinding((LinearLayout) rootView, flSegmentDate,
          tvSegmentDate, tvSegmentLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than leaving a field null, so a layout missing one of these ids
    // cannot produce an instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
