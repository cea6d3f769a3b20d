/*
 * Gives typed access to the ten child views of the fragment_confirm_registration layout, under a
 * RelativeLayout root. Both inflate methods hand their root to bind, which finds each view by id
 * in a fixed order and only then calls the private constructor, so each field is set once and
 * holds a found view. The first missing view ends the search with a NullPointerException that
 * names it. Two of the fields are typed as plain View, so any class of view under those ids is
 * accepted.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentConfirmRegistrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordConfirm;

  @NonNull
  public final ImageView ivEyePassword;

  @NonNull
  public final ImageView ivEyePasswordConfirm;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPasswordConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain View type: bind accepts any view class under this id, so only its absence can fail.
   */
  @NonNull
  public final View viewPasswordConfirmError;

  @NonNull
  public final View viewPasswordError;

  /**
   * Called only from bind, after all ten lookups returned non-null views.
   */
  private FragmentConfirmRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etPassword, @NonNull EditText etPasswordConfirm,
      @NonNull ImageView ivEyePassword, @NonNull ImageView ivEyePasswordConfirm,
      @NonNull TextView tvComplete, @NonNull TextView tvPassword,
      @NonNull TextView tvPasswordConfirm, @NonNull TextView tvTitle,
      @NonNull View viewPasswordConfirmError, @NonNull View viewPasswordError) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.ivEyePassword = ivEyePassword;
    this.ivEyePasswordConfirm = ivEyePasswordConfirm;
    this.tvComplete = tvComplete;
    this.tvPassword = tvPassword;
    this.tvPasswordConfirm = tvPasswordConfirm;
    this.tvTitle = tvTitle;
    this.viewPasswordConfirmError = viewPasswordConfirmError;
    this.viewPasswordError = viewPasswordError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout's root; attaching, when asked for, happens
    // in the next step.
    View root = inflater.inflate(R.layout.fragment_confirm_registration, parent, false);
    // A null parent with attachToParent true makes addView throw; since attaching precedes bind, a
    // later bind failure leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out, skipping the return, with id still holding that lookup's
    // id; for example, if et_password and et_password_confirm exist but iv_eye_password does not,
    // id is R.id.iv_eye_password on exit.
    missingId: {
      id = R.id.et_password;
      // The expected class comes from the variable's type, so a view of an unrelated class under
      // this id throws ClassCastException instead of yielding null.
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_confirm;
      EditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.iv_eye_password;
      ImageView ivEyePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivEyePassword == null) {
        break missingId;
      }

      id = R.id.iv_eye_password_confirm;
      ImageView ivEyePasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivEyePasswordConfirm == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_confirm;
      TextView tvPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_password_confirm_error;
      // Because the target type is View, no ClassCastException can arise here, unlike the typed
      // lookups above.
      View viewPasswordConfirmError = ViewBindings.findChildViewById(rootView, id);
      if (viewPasswordConfirmError == null) {
        break missingId;
      }

      id = R.id.view_password_error;
      View viewPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (viewPasswordError == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise, even
      // though every child was found.
      return new FragmentConfirmRegistrationBinding((RelativeLayout) rootView, etPassword,
          etPasswordConfirm, ivEyePassword, ivEyePasswordConfirm, tvComplete, tvPassword,
          tvPasswordConfirm, tvTitle, viewPasswordConfirmError, viewPasswordError);
    }
    // getResourceName turns the stored id into a package:type/entry name, so a missing tv_title
    // gives a message ending in :id/tv_title; later lookups never run, so only one missing view is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
