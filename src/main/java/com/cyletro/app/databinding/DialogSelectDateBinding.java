/*
 * Collects the views of the dialog_select_date layout into final fields: a ViewPagerCalendarView
 * named calendar, a close icon, the ll_dates row, the tv_date_to, tv_date_back and tv_back_ticket
 * texts, and a title. The inflate overloads inflate the layout and delegate to bind, which
 * resolves the seven children by ID one after another. Any lookup that returns null ends the
 * search and raises a NullPointerException carrying that view's resource name, so a holder exists
 * only when every view was found.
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
import com.cyletro.app.calendar_lib.ViewPagerCalendarView;

public final class DialogSelectDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPagerCalendarView calendar;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final LinearLayout llDates;

  @NonNull
  public final TextView tvBackTicket;

  @NonNull
  public final TextView tvDateBack;

  @NonNull
  public final TextView tvDateTo;

  @NonNull
  public final TextView tvTitle;

  private DialogSelectDateBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPagerCalendarView calendar, @NonNull ImageView ivCloseDialog,
      @NonNull LinearLayout llDates, @NonNull TextView tvBackTicket, @NonNull TextView tvDateBack,
      @NonNull TextView tvDateTo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.ivCloseDialog = ivCloseDialog;
    this.llDates = llDates;
    this.tvBackTicket = tvBackTicket;
    this.tvDateBack = tvDateBack;
    this.tvDateTo = tvDateTo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that attaching is left to the check below, which adds the root
    // only when asked.
    View root = inflater.inflate(R.layout.dialog_select_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDateBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return and lands on the throw with id naming the missing view; views
    // later in the order are not searched.
    missingId: {
      id = R.id.calendar;
      // The found view is assigned as a ViewPagerCalendarView, so a view with this ID of another
      // class causes a ClassCastException rather than the missing-view error.
      ViewPagerCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.ll_dates;
      LinearLayout llDates = ViewBindings.findChildViewById(rootView, id);
      if (llDates == null) {
        break missingId;
      }

      id = R.id.tv_back_ticket;
      TextView tvBackTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvBackTicket == null) {
        break missingId;
      }

      id = R.id.tv_date_back;
      TextView tvDateBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDateBack == null) {
        break missingId;
      }

      id = R.id.tv_date_to;
      TextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only the root is cast here, so a root of any type other than RelativeLayout throws
      // ClassCastException after all seven lookups.
      return new DialogSelectDateBinding((RelativeLayout) rootView, calendar, ivCloseDialog,
          llDates, tvBackTicket, tvDateBack, tvDateTo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
