/*
 * Binds the dialog_select_passenger layout: a content container, a passenger ListView, and the
 * root RelativeLayout, which is exposed both through getRoot and the parent field. Callers inflate
 * through one of the inflate methods or call bind on an existing root. bind throws a
 * NullPointerException naming whichever of content or lv_passengers it fails to find first.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class DialogSelectPassengerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ListView lvPassengers;

  /**
   * Filled from the root view itself, so it and rootView point to the same layout.
   */
  @NonNull
  public final RelativeLayout parent;

  private DialogSelectPassengerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout content, @NonNull ListView lvPassengers,
      @NonNull RelativeLayout parent) {
    this.rootView = rootView;
    this.content = content;
    this.lvPassengers = lvPassengers;
    this.parent = parent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_passenger, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, because the root was inflated detached and is added only here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPassengerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.lv_passengers;
      ListView lvPassengers = ViewBindings.findChildViewById(rootView, id);
      if (lvPassengers == null) {
        break missingId;
      }

      // This cast runs after both ID lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout parent = (RelativeLayout) rootView;

      return new DialogSelectPassengerBinding((RelativeLayout) rootView, content, lvPassengers,
          parent);
    }
    // id is still the ID whose lookup failed, for example R.id.lv_passengers when only the list is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
