/*
 * Wraps the views of R.layout.fragment_find_order in final fields that callers read directly: a
 * ScrollView root with one EditText, three LinearLayouts and six TextViews. Either inflate
 * overload builds the tree and passes it to bind, which resolves all ten ids in turn and gives the
 * views to the private constructor. bind alone serves a tree inflated by other code, under the
 * same requirements.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentFindOrderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The only EditText here. bind throws ClassCastException if the view under et_contact is of
   * another class.
   */
  @NonNull
  public final EditText etContact;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llLoginCard;

  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginCardDescription;

  @NonNull
  public final TextView tvLoginCardTitle;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSuccessMessage;

  /**
   * Only bind calls this, after every lookup has returned a view. Six TextView parameters sit side
   * by side, so a reordered argument still compiles; keep this list and the call in bind in step.
   */
  private FragmentFindOrderBinding(@NonNull ScrollView rootView, @NonNull EditText etContact,
      @NonNull LinearLayout llError, @NonNull LinearLayout llLoginCard,
      @NonNull LinearLayout llSuccess, @NonNull TextView tvDescription, @NonNull TextView tvLogin,
      @NonNull TextView tvLoginCardDescription, @NonNull TextView tvLoginCardTitle,
      @NonNull TextView tvSend, @NonNull TextView tvSuccessMessage) {
    this.rootView = rootView;
    this.etContact = etContact;
    this.llError = llError;
    this.llLoginCard = llLoginCard;
    this.llSuccess = llSuccess;
    this.tvDescription = tvDescription;
    this.tvLogin = tvLogin;
    this.tvLoginCardDescription = tvLoginCardDescription;
    this.tvLoginCardTitle = tvLoginCardTitle;
    this.tvSend = tvSend;
    this.tvSuccessMessage = tvSuccessMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent: nothing is attached, and the root gets no
   * LayoutParams from a container.
   */
  @NonNull
  public static FragmentFindOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view separately makes inflate return the layout root itself.
    // The parent, when not null, still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_find_order, parent, false);
    // With attachToParent true, a null parent fails at addView with NullPointerException. With
    // false, the parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the lookup in progress, so the break carries out the id of the first view
    // found missing. For example, with ll_error absent, id is R.id.ll_error when the throw runs,
    // and the later ids are never tried.
    missingId: {
      id = R.id.et_contact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_login_card;
      LinearLayout llLoginCard = ViewBindings.findChildViewById(rootView, id);
      if (llLoginCard == null) {
        break missingId;
      }

      id = R.id.ll_success;
      LinearLayout llSuccess = ViewBindings.findChildViewById(rootView, id);
      if (llSuccess == null) {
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

      id = R.id.tv_login_card_description;
      TextView tvLoginCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCardDescription == null) {
        break missingId;
      }

      id = R.id.tv_login_card_title;
      TextView tvLoginCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_success_message;
      TextView tvSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessMessage == null) {
        break missingId;
      }

      // The cast requires the given root to be a ScrollView; any other type throws
      // ClassCastException here.
      return new FragmentFindOrderBinding((ScrollView) rootView, etContact, llError, llLoginCard,
          llSuccess, tvDescription, tvLogin, tvLoginCardDescription, tvLoginCardTitle, tvSend,
          tvSuccessMessage);
    }
    // Converts the failing id to its resource name for the message. If these resources do not know
    // the id, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
