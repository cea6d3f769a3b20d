/*
 * Binds the registration screen's layout to typed fields so callers can reach its views without
 * their own lookups. inflate builds the view tree from R.layout.fragment_registration and hands it
 * to bind. bind finds twenty-one required child views by id, then passes them and the root, cast
 * to RelativeLayout, to the private constructor. bind can also be called on a tree inflated
 * elsewhere. The first id that cannot be found stops the lookups and is reported in a
 * NullPointerException, so a returned instance has every field set.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;
import com.hbb20.CountryCodePicker;

public final class FragmentRegistrationBinding implements ViewBinding {
  /**
   * Outer view of the layout, exposed through getRoot. It is the same object bind received,
   * narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbMarketing;

  @NonNull
  public final CheckBox cbPersonalData;

  /**
   * Picker from the com.hbb20 library. Like the other public fields, it is set once in the
   * constructor and refers to a view inside rootView's tree.
   */
  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final ImageView ivEmailIcon;

  @NonNull
  public final ImageView ivGoogle;

  @NonNull
  public final ImageView ivMail;

  @NonNull
  public final ImageView ivVk;

  @NonNull
  public final ImageView ivYandex;

  @NonNull
  public final RelativeLayout rlEmail;

  /**
   * rlPhone and rlStepThree are typed LinearLayout, while rlEmail is a RelativeLayout. Each field
   * type matches the type bind assigns the lookup result to, so callers must use them as those
   * types.
   */
  @NonNull
  public final LinearLayout rlPhone;

  @NonNull
  public final LinearLayout rlStepThree;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvGoToAutorize;

  @NonNull
  public final TextView tvMarketing;

  @NonNull
  public final TextView tvPersonalData;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSendLetter;

  @NonNull
  public final TextView tvSignIn;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * this.
   */
  private FragmentRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbMarketing, @NonNull CheckBox cbPersonalData,
      @NonNull CountryCodePicker ccp, @NonNull EditText etEmail, @NonNull EditText etPhoneNumber,
      @NonNull ImageView ivEmailIcon, @NonNull ImageView ivGoogle, @NonNull ImageView ivMail,
      @NonNull ImageView ivVk, @NonNull ImageView ivYandex, @NonNull RelativeLayout rlEmail,
      @NonNull LinearLayout rlPhone, @NonNull LinearLayout rlStepThree,
      @NonNull TextView tvEmailError, @NonNull TextView tvGoToAutorize, @NonNull TextView tvMarketing,
      @NonNull TextView tvPersonalData, @NonNull TextView tvPhoneError, @NonNull TextView tvRegister,
      @NonNull TextView tvSendLetter, @NonNull TextView tvSignIn) {
    this.rootView = rootView;
    this.cbMarketing = cbMarketing;
    this.cbPersonalData = cbPersonalData;
    this.ccp = ccp;
    this.etEmail = etEmail;
    this.etPhoneNumber = etPhoneNumber;
    this.ivEmailIcon = ivEmailIcon;
    this.ivGoogle = ivGoogle;
    this.ivMail = ivMail;
    this.ivVk = ivVk;
    this.ivYandex = ivYandex;
    this.rlEmail = rlEmail;
    this.rlPhone = rlPhone;
    this.rlStepThree = rlStepThree;
    this.tvEmailError = tvEmailError;
    this.tvGoToAutorize = tvGoToAutorize;
    this.tvMarketing = tvMarketing;
    this.tvPersonalData = tvPersonalData;
    this.tvPhoneError = tvPhoneError;
    this.tvRegister = tvRegister;
    this.tvSendLetter = tvSendLetter;
    this.tvSignIn = tvSignIn;
  }

  /**
   * The return type narrows ViewBinding's View to RelativeLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes have no container to build layout
   * params from.
   */
  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so layout params come from parent's
   * type but the call returns the layout's own root rather than parent. That root is what bind
   * needs. Attaching is then done by hand only when asked; with attachToParent true, parent must
   * not be null because addView is called on it.
   */
  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in the same order as the constructor parameters. rootView must be a
   * RelativeLayout, or the cast before the return throws ClassCastException.
   */
  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the remaining lookups and the return, and
    // falls through to the throw with id still holding the failing id. For example, if et_email is
    // absent, cb_marketing, cb_personal_data and ccp pass and id becomes R.id.et_email. The break
    // skips the sixteen lookups after it, and the exception names et_email.
    missingId: {
      id = R.id.cb_marketing;
      CheckBox cbMarketing = ViewBindings.findChildViewById(rootView, id);
      if (cbMarketing == null) {
        break missingId;
      }

      id = R.id.cb_personal_data;
      CheckBox cbPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (cbPersonalData == null) {
        break missingId;
      }

      id = R.id.ccp;
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.iv_email_icon;
      ImageView ivEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmailIcon == null) {
        break missingId;
      }

      id = R.id.iv_google;
      ImageView ivGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogle == null) {
        break missingId;
      }

      id = R.id.iv_mail;
      ImageView ivMail = ViewBindings.findChildViewById(rootView, id);
      if (ivMail == null) {
        break missingId;
      }

      id = R.id.iv_vk;
      ImageView ivVk = ViewBindings.findChildViewById(rootView, id);
      if (ivVk == null) {
        break missingId;
      }

      id = R.id.iv_yandex;
      ImageView ivYandex = ViewBindings.findChildViewById(rootView, id);
      if (ivYandex == null) {
        break missingId;
      }

      id = R.id.rl_email;
      RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlEmail == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      LinearLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_step_three;
      LinearLayout rlStepThree = ViewBindings.findChildViewById(rootView, id);
      if (rlStepThree == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_go_to_autorize;
      TextView tvGoToAutorize = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToAutorize == null) {
        break missingId;
      }

      id = R.id.tv_marketing;
      TextView tvMarketing = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketing == null) {
        break missingId;
      }

      id = R.id.tv_personal_data;
      TextView tvPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalData == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_send_letter;
      TextView tvSendLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvSendLetter == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      TextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view.
      return new FragmentRegistrationBinding((RelativeLayout) rootView, cbMarketing, cbPersonalData,
          ccp, etEmail, etPhoneNumber, ivEmailIcon, ivGoogle, ivMail, ivVk, ivYandex, rlEmail,
          rlPhone, rlStepThree, tvEmailError, tvGoToAutorize, tvMarketing, tvPersonalData,
          tvPhoneError, tvRegister, tvSendLetter, tvSignIn);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable. This line runs only after a break, so id is always the one whose lookup just
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
