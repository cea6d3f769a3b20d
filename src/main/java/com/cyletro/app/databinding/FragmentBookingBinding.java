/*
 * Gives typed access to the views of the fragment_booking layout, whose root is a RelativeLayout.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated root straight to bind. bind resolves sixteen child views by id
 * and only then builds the object through the private constructor, so every public field is set
 * once and holds a view that was actually found. If any of them is absent, no object is created
 * and a NullPointerException naming the first missing id is thrown instead.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;
import com.cyletro.app.widgets.EdittextWithError;

public final class FragmentBookingBinding implements ViewBinding {
  /**
   * The same view that bind searched, kept private and handed out through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbOfert;

  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final EdittextWithError etEmail;

  @NonNull
  public final EdittextWithError etPhone;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llPassengersContainer;

  @NonNull
  public final RelativeLayout rlCheck;

  /**
   * Typed as a LinearLayout despite its rl prefix; bind looks it up with this type, so the layout
   * must hold a LinearLayout under rl_contacts.
   */
  @NonNull
  public final LinearLayout rlContacts;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvBooking;

  @NonNull
  public final TextView tvCbOfert;

  @NonNull
  public final TextView tvCbPrivacy;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvFinalPrice;

  @NonNull
  public final TextView tvRoot;

  @NonNull
  public final TextView tvRules;

  /**
   * Only bind calls this, after checking each argument for null, which is what lets every field
   * carry the NonNull annotation.
   */
  private FragmentBookingBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbOfert,
      @NonNull CheckBox cbPrivacy, @NonNull EdittextWithError etEmail,
      @NonNull EdittextWithError etPhone, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llPassengersContainer, @NonNull RelativeLayout rlCheck,
      @NonNull LinearLayout rlContacts, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvBooking, @NonNull TextView tvCbOfert, @NonNull TextView tvCbPrivacy,
      @NonNull TextView tvDirection, @NonNull TextView tvFinalPrice, @NonNull TextView tvRoot,
      @NonNull TextView tvRules) {
    this.rootView = rootView;
    this.cbOfert = cbOfert;
    this.cbPrivacy = cbPrivacy;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.llEmail = llEmail;
    this.llPassengersContainer = llPassengersContainer;
    this.rlCheck = rlCheck;
    this.rlContacts = rlContacts;
    this.rlTitle = rlTitle;
    this.tvBooking = tvBooking;
    this.tvCbOfert = tvCbOfert;
    this.tvCbPrivacy = tvCbPrivacy;
    this.tvDirection = tvDirection;
    this.tvFinalPrice = tvFinalPrice;
    this.tvRoot = tvRoot;
    this.tvRules = tvRules;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false always keeps the inflater from attaching, so it returns the layout's own root
    // rather than the parent; parent only supplies layout parameters here, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_booking, parent, false);
    // With attachToParent true, parent must not be null or addView throws; the root is attached
    // before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block is left by break at the first null lookup, which skips the return, so
    // falling out of it always means id holds the id that was not found; for example, if cb_ofert,
    // cb_privacy and et_email are found but et_phone is not, the block exits with id equal to
    // R.id.et_phone.
    missingId: {
      id = R.id.cb_ofert;
      // The generic return type is taken from the variable, so a view found under this id but of
      // another class fails here with ClassCastException rather than producing null.
      CheckBox cbOfert = ViewBindings.findChildViewById(rootView, id);
      if (cbOfert == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      CheckBox cbPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbPrivacy == null) {
        break missingId;
      }

      id = R.id.et_email;
      EdittextWithError etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EdittextWithError etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_passengers_container;
      LinearLayout llPassengersContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPassengersContainer == null) {
        break missingId;
      }

      id = R.id.rl_check;
      RelativeLayout rlCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlCheck == null) {
        break missingId;
      }

      id = R.id.rl_contacts;
      LinearLayout rlContacts = ViewBindings.findChildViewById(rootView, id);
      if (rlContacts == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_booking;
      TextView tvBooking = ViewBindings.findChildViewById(rootView, id);
      if (tvBooking == null) {
        break missingId;
      }

      id = R.id.tv_cb_ofert;
      TextView tvCbOfert = ViewBindings.findChildViewById(rootView, id);
      if (tvCbOfert == null) {
        break missingId;
      }

      id = R.id.tv_cb_privacy;
      TextView tvCbPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvCbPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_final_price;
      TextView tvFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFinalPrice == null) {
        break missingId;
      }

      id = R.id.tv_root;
      TextView tvRoot = ViewBindings.findChildViewById(rootView, id);
      if (tvRoot == null) {
        break missingId;
      }

      id = R.id.tv_rules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root fails with
      // ClassCastException even after all sixteen lookups succeed.
      return new FragmentBookingBinding((RelativeLayout) rootView, cbOfert, cbPrivacy, etEmail,
          etPhone, llEmail, llPassengersContainer, rlCheck, rlContacts, rlTitle, tvBooking,
          tvCbOfert, tvCbPrivacy, tvDirection, tvFinalPrice, tvRoot, tvRules);
    }
    // getResourceName yields a name of the form package:type/entry, so a missing et_phone gives a
    // message ending in :id/et_phone instead of a raw integer; only the first missing view is
    // reported, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
