/*
 * Wraps the dialog_auth_popup layout: a FrameLayout root plus seven required descendants, namely
 * two images, a button row and four text views. inflate hands the inflated top view to bind. bind
 * looks the children up in a fixed order and throws NullPointerException naming the first id it
 * cannot find. Otherwise it builds the instance through the private constructor, so every field is
 * non-null afterwards.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class DialogAuthPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivKey;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvTitle;

  /**
   * Four TextView parameters follow one another, so a swapped pair in the call from bind would
   * compile and bind the wrong texts; keep the order in step with that call.
   */
  private DialogAuthPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivKey, @NonNull LinearLayout llButtons, @NonNull TextView tvDescription,
      @NonNull TextView tvLogin, @NonNull TextView tvRegister, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivKey = ivKey;
    this.llButtons = llButtons;
    this.tvDescription = tvDescription;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuthPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_auth_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // Lookups run in declaration order; the first null ends the block with id still holding that
      // view's id.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_key;
      ImageView ivKey = ViewBindings.findChildViewById(rootView, id);
      if (ivKey == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // tv_title is also an id in activity_main, but the search is limited to views under this
      // rootView, so a view with that id in another inflated tree is not picked up here.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all seven lookups succeed, so missing children are
      // reported before a wrongly typed root throws ClassCastException.
      return new DialogAuthPopupBinding((FrameLayout) rootView, ivClose, ivKey, llButtons,
          tvDescription, tvLogin, tvRegister, tvTitle);
    }
    // Example: if close, key, button row and description are found but tv_login is not, the
    // message names tv_login, and tv_register and tv_title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
