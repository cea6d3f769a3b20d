/*
 * Binds the dialog_passengers layout to typed fields: three minus ImageViews, three plus
 * ImageViews, three tv_cnt TextViews, tv_select, content and the root. Both inflate overloads end
 * in bind, which looks up content, the three minus views, the three plus views, the three tv_cnt
 * views and then tv_select. The first lookup that returns null aborts the block, and bind throws
 * NullPointerException naming that id. Only when all eleven children are found does the private
 * constructor run, storing the root RelativeLayout as both rootView and parent.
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

public final class DialogPassengersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView minusAdults;

  @NonNull
  public final ImageView minusInfants;

  @NonNull
  public final ImageView minusKids;

  /**
   * Unlike the other fields, this is not a child lookup but the root cast to RelativeLayout, so it
   * is identical to getRoot().
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView plusAdults;

  @NonNull
  public final ImageView plusInfants;

  @NonNull
  public final ImageView plusKids;

  @NonNull
  public final TextView tvCntAdults;

  @NonNull
  public final TextView tvCntInfants;

  @NonNull
  public final TextView tvCntKids;

  @NonNull
  public final TextView tvSelect;

  /**
   * The constructor is private, so every instance comes from bind with all twelve views non-null,
   * counting the root.
   */
  private DialogPassengersBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout content,
      @NonNull ImageView minusAdults, @NonNull ImageView minusInfants,
      @NonNull ImageView minusKids, @NonNull RelativeLayout parent, @NonNull ImageView plusAdults,
      @NonNull ImageView plusInfants, @NonNull ImageView plusKids, @NonNull TextView tvCntAdults,
      @NonNull TextView tvCntInfants, @NonNull TextView tvCntKids, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.content = content;
    this.minusAdults = minusAdults;
    this.minusInfants = minusInfants;
    this.minusKids = minusKids;
    this.parent = parent;
    this.plusAdults = plusAdults;
    this.plusInfants = plusInfants;
    this.plusKids = plusKids;
    this.tvCntAdults = tvCntAdults;
    this.tvCntInfants = tvCntInfants;
    this.tvCntKids = tvCntKids;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPassengersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached with no parent layout params, and the caller
    // has to attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPassengersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // With false, the inflater never attaches, so the returned view is always the dialog root that
    // bind casts and searches. parent serves only for layout params.
    View root = inflater.inflate(R.layout.dialog_passengers, parent, false);
    if (attachToRoot) {
      // attachToRoot true requires a non-null parent here, despite the annotation, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPassengersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order, which decides which id is reported when several views are
      // missing.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.minus_adults;
      ImageView minusAdults = ViewBindings.findChildViewById(rootView, id);
      if (minusAdults == null) {
        break missingId;
      }

      id = R.id.minus_infants;
      ImageView minusInfants = ViewBindings.findChildViewById(rootView, id);
      if (minusInfants == null) {
        break missingId;
      }

      id = R.id.minus_kids;
      ImageView minusKids = ViewBindings.findChildViewById(rootView, id);
      if (minusKids == null) {
        break missingId;
      }

      // The root is cast after the minus views are found, so a root that is not a RelativeLayout
      // throws ClassCastException before any plus view is checked.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.plus_adults;
      ImageView plusAdults = ViewBindings.findChildViewById(rootView, id);
      if (plusAdults == null) {
        break missingId;
      }

      id = R.id.plus_infants;
      ImageView plusInfants = ViewBindings.findChildViewById(rootView, id);
      if (plusInfants == null) {
        break missingId;
      }

      id = R.id.plus_kids;
      ImageView plusKids = ViewBindings.findChildViewById(rootView, id);
      if (plusKids == null) {
        break missingId;
      }

      id = R.id.tv_cnt_adults;
      TextView tvCntAdults = ViewBindings.findChildViewById(rootView, id);
      if (tvCntAdults == null) {
        break missingId;
      }

      id = R.id.tv_cnt_infants;
      TextView tvCntInfants = ViewBindings.findChildViewById(rootView, id);
      if (tvCntInfants == null) {
        break missingId;
      }

      id = R.id.tv_cnt_kids;
      TextView tvCntKids = ViewBindings.findChildViewById(rootView, id);
      if (tvCntKids == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new DialogPassengersBinding((RelativeLayout) rootView, content, minusAdults,
          minusInfants, minusKids, parent, plusAdults, plusInfants, plusKids, tvCntAdults,
          tvCntInfants, tvCntKids, tvSelect);
    }
    // Only a break reaches here, so id is the earliest failed lookup. For example, with minus_kids
    // and tv_select both absent, the message names minus_kids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
