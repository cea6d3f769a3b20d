/*
 * Binds the fragment_calendar layout, a RelativeLayout root holding one ViewPagerCalendarView
 * under the id calendar. The inflate methods inflate the layout and pass the root to bind, which
 * finds the calendar view, builds the object, or throws a NullPointerException naming the id when
 * it is absent.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;
import com.cyletro.app.calendar_lib.ViewPagerCalendarView;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPagerCalendarView calendar;

  private FragmentCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPagerCalendarView calendar) {
    this.rootView = rootView;
    this.calendar = calendar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so root is the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // With a single lookup, leaving this block can only mean the calendar id was not found.
    missingId: {
      id = R.id.calendar;
      ViewPagerCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentCalendarBinding((RelativeLayout) rootView, calendar);
    }
    // Reports the id by its resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
