/*
 * Wraps the calendar_month_new layout: a LinearLayout root exposed both as root and as container,
 * two arrow images, a month title and a WrapContentViewPager. inflate hands the top view to bind,
 * which casts the root first and then looks up the four children in order. It throws
 * NullPointerException naming the first id not found. All fields are therefore non-null once an
 * instance exists.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;
import com.cyletro.app.calendar_lib.WrapContentViewPager;

public final class CalendarMonthNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivArrowLeft;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final TextView tvMonthTitle;

  @NonNull
  public final WrapContentViewPager vp;

  private CalendarMonthNewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView ivArrowLeft, @NonNull ImageView ivArrowRight,
      @NonNull TextView tvMonthTitle, @NonNull WrapContentViewPager vp) {
    this.rootView = rootView;
    this.container = container;
    this.ivArrowLeft = ivArrowLeft;
    this.ivArrowRight = ivArrowRight;
    this.tvMonthTitle = tvMonthTitle;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarMonthNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarMonthNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_month_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarMonthNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // Unlike the children, the root is cast before any lookup, so a root that is not a
      // LinearLayout throws ClassCastException before a missing child could be reported.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.iv_arrow_left;
      ImageView ivArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLeft == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_month_title;
      TextView tvMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthTitle == null) {
        break missingId;
      }

      id = R.id.vp;
      // The view with id vp must be a WrapContentViewPager or a subclass; a plain ViewPager with
      // this id fails the cast at this assignment.
      WrapContentViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new CalendarMonthNewBinding((LinearLayout) rootView, container, ivArrowLeft,
          ivArrowRight, tvMonthTitle, vp);
    }
    // Example: if both arrows are found but tv_month_title is not, id still holds
    // R.id.tv_month_title, the message names it, and vp is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
