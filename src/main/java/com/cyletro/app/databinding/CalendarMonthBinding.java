/*
 * Wraps the calendar_month layout, whose top LinearLayout is the only view it exposes, so bind
 * performs no child lookups and fails only on a null or wrongly typed root.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyletro.app.R;

public final class CalendarMonthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private CalendarMonthBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarMonthBinding bind(@NonNull View rootView) {
    // This explicit check turns a null root into a NullPointerException carrying the message
    // rootView before the cast below runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and the root are the same object, so getRoot() and container return one view; a
    // root that is not a LinearLayout throws ClassCastException here.
    LinearLayout container = (LinearLayout) rootView;
    return new CalendarMonthBinding((LinearLayout) rootView, container);
  }
}
