/*
 * Gives typed access to the ten child views of the fragment_booking_details_new layout, under a
 * RelativeLayout root. Both inflate methods end in bind, and bind can also be called on a root
 * inflated elsewhere. bind looks the views up one by one in a fixed order and builds the object
 * only when all ten are found, so each public field is set once and is never null. The first
 * failed lookup stops the search and becomes a NullPointerException whose message carries that
 * view's resource name.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;
import com.cyletro.app.widgets.TouchyWebView;

public final class FragmentBookingDetailsNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSbp;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final LinearLayout llPayButtons;

  @NonNull
  public final LinearLayout llPaySber;

  @NonNull
  public final LinearLayout llPayTinkoff;

  @NonNull
  public final RelativeLayout rlSber;

  @NonNull
  public final TextView tvPayCard;

  @NonNull
  public final TextView tvPayDescription;

  @NonNull
  public final TextView tvPaySum;

  /**
   * Looked up as the app's TouchyWebView class, so a plain WebView under wv_sbp in the layout
   * would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final TouchyWebView wvSbp;

  /**
   * Reached only from bind, once every argument has passed its null check.
   */
  private FragmentBookingDetailsNewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSbp, @NonNull LinearLayout llImages,
      @NonNull LinearLayout llPayButtons, @NonNull LinearLayout llPaySber,
      @NonNull LinearLayout llPayTinkoff, @NonNull RelativeLayout rlSber,
      @NonNull TextView tvPayCard, @NonNull TextView tvPayDescription, @NonNull TextView tvPaySum,
      @NonNull TouchyWebView wvSbp) {
    this.rootView = rootView;
    this.flSbp = flSbp;
    this.llImages = llImages;
    this.llPayButtons = llPayButtons;
    this.llPaySber = llPaySber;
    this.llPayTinkoff = llPayTinkoff;
    this.rlSber = rlSber;
    this.tvPayCard = tvPayCard;
    this.tvPayDescription = tvPayDescription;
    this.tvPaySum = tvPaySum;
    this.wvSbp = wvSbp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingDetailsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so no parent layout
    // parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingDetailsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, which keeps root pointing at the layout's root
    // so bind searches the right tree.
    View root = inflater.inflate(R.layout.fragment_booking_details_new, parent, false);
    // A true flag with a null parent throws from addView before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every lookup stores its id before searching, so breaking out of this block leaves id on the
    // view that was missing; if fl_sbp through ll_pay_tinkoff exist but rl_sber does not, the
    // exception names rl_sber.
    missingId: {
      id = R.id.fl_sbp;
      FrameLayout flSbp = ViewBindings.findChildViewById(rootView, id);
      if (flSbp == null) {
        break missingId;
      }

      id = R.id.ll_images;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.ll_pay_buttons;
      LinearLayout llPayButtons = ViewBindings.findChildViewById(rootView, id);
      if (llPayButtons == null) {
        break missingId;
      }

      id = R.id.ll_pay_sber;
      LinearLayout llPaySber = ViewBindings.findChildViewById(rootView, id);
      if (llPaySber == null) {
        break missingId;
      }

      id = R.id.ll_pay_tinkoff;
      LinearLayout llPayTinkoff = ViewBindings.findChildViewById(rootView, id);
      if (llPayTinkoff == null) {
        break missingId;
      }

      id = R.id.rl_sber;
      RelativeLayout rlSber = ViewBindings.findChildViewById(rootView, id);
      if (rlSber == null) {
        break missingId;
      }

      id = R.id.tv_pay_card;
      TextView tvPayCard = ViewBindings.findChildViewById(rootView, id);
      if (tvPayCard == null) {
        break missingId;
      }

      id = R.id.tv_pay_description;
      TextView tvPayDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPayDescription == null) {
        break missingId;
      }

      id = R.id.tv_pay_sum;
      TextView tvPaySum = ViewBindings.findChildViewById(rootView, id);
      if (tvPaySum == null) {
        break missingId;
      }

      id = R.id.wv_sbp;
      // The variable's type decides the class expected under this id; a view of another class
      // raises ClassCastException here instead of reaching the null check.
      TouchyWebView wvSbp = ViewBindings.findChildViewById(rootView, id);
      if (wvSbp == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast still fails if the root is not a
      // RelativeLayout.
      return new FragmentBookingDetailsNewBinding((RelativeLayout) rootView, flSbp, llImages,
          llPayButtons, llPaySber, llPayTinkoff, rlSber, tvPayCard, tvPayDescription, tvPaySum,
          wvSbp);
    }
    // Turns the stored integer id into its package:type/entry name for the message; lookups after
    // the first missing one are never tried, so only one name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
