/*
 * Holds typed references to the views of the fragment_menu layout so callers can reach them
 * without repeated id lookups. Both inflate methods build the layout's view tree and hand its root
 * to bind. bind looks up each required child by id in a fixed order, and either builds the binding
 * from all twenty-four views or throws on the first one it cannot find. The FrameLayout root and
 * every view field are final and set only through the private constructor, so an instance exists
 * only after every lookup has succeeded.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

/**
 * Implements ViewBinding so generic code can get the root view through getRoot without knowing
 * this class.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * The inflated layout root; kept private and exposed through getRoot, which narrows the return
   * type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is the view with the matching id under the root, found by bind; none
   * can be null because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final View dividerFindOrder;

  @NonNull
  public final ImageView ivFaqIcon;

  @NonNull
  public final ImageView ivFindOrderIcon;

  @NonNull
  public final ImageView ivNotificationsIcon;

  @NonNull
  public final ImageView ivOrdersIcon;

  @NonNull
  public final ImageView ivPassengersIcon;

  @NonNull
  public final ImageView ivProfileIcon;

  @NonNull
  public final ImageView ivSupportIcon;

  @NonNull
  public final LinearLayout llAccountActions;

  @NonNull
  public final LinearLayout llAuthorized;

  @NonNull
  public final LinearLayout llNotAuthorized;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlFaq;

  @NonNull
  public final RelativeLayout rlFindOrder;

  @NonNull
  public final RelativeLayout rlNotifications;

  @NonNull
  public final RelativeLayout rlOrders;

  @NonNull
  public final RelativeLayout rlPassengers;

  @NonNull
  public final RelativeLayout rlProfile;

  @NonNull
  public final RelativeLayout rlSupport;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvHelpTitle;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvUserEmail;

  /**
   * Private so that instances come only from bind, after every view has been checked; the
   * arguments are stored exactly as bind passes them.
   */
  private FragmentMenuBinding(@NonNull FrameLayout rootView, @NonNull View dividerFindOrder,
      @NonNull ImageView ivFaqIcon, @NonNull ImageView ivFindOrderIcon,
      @NonNull ImageView ivNotificationsIcon, @NonNull ImageView ivOrdersIcon,
      @NonNull ImageView ivPassengersIcon, @NonNull ImageView ivProfileIcon,
      @NonNull ImageView ivSupportIcon, @NonNull LinearLayout llAccountActions,
      @NonNull LinearLayout llAuthorized, @NonNull LinearLayout llNotAuthorized,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlFaq,
      @NonNull RelativeLayout rlFindOrder, @NonNull RelativeLayout rlNotifications,
      @NonNull RelativeLayout rlOrders, @NonNull RelativeLayout rlPassengers,
      @NonNull RelativeLayout rlProfile, @NonNull RelativeLayout rlSupport,
      @NonNull TextView tvDeleteAccount, @NonNull TextView tvHelpTitle, @NonNull TextView tvLogin,
      @NonNull TextView tvLogout, @NonNull TextView tvUserEmail) {
    this.rootView = rootView;
    this.dividerFindOrder = dividerFindOrder;
    this.ivFaqIcon = ivFaqIcon;
    this.ivFindOrderIcon = ivFindOrderIcon;
    this.ivNotificationsIcon = ivNotificationsIcon;
    this.ivOrdersIcon = ivOrdersIcon;
    this.ivPassengersIcon = ivPassengersIcon;
    this.ivProfileIcon = ivProfileIcon;
    this.ivSupportIcon = ivSupportIcon;
    this.llAccountActions = llAccountActions;
    this.llAuthorized = llAuthorized;
    this.llNotAuthorized = llNotAuthorized;
    this.progressBar = progressBar;
    this.rlFaq = rlFaq;
    this.rlFindOrder = rlFindOrder;
    this.rlNotifications = rlNotifications;
    this.rlOrders = rlOrders;
    this.rlPassengers = rlPassengers;
    this.rlProfile = rlProfile;
    this.rlSupport = rlSupport;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvHelpTitle = tvHelpTitle;
    this.tvLogin = tvLogin;
    this.tvLogout = tvLogout;
    this.tvUserEmail = tvUserEmail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root layout attributes have no container to be
   * resolved against, and the new root stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // without adding the view. The inflater then returns the layout root rather than the parent,
    // which is what bind needs, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view with ViewBindings.findChildViewById and casts rootView to
   * FrameLayout, so rootView must be the root of fragment_menu or another FrameLayout tree holding
   * every id looked up below.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // The labeled block runs the lookups in sequence and reaches the return only if all succeed;
    // any break leaves id holding the last id tried. For example, if dividerFindOrder and
    // ivFaqIcon are found but iv_find_order_icon is absent, the third check breaks with id equal
    // to R.id.iv_find_order_icon, and the remaining twenty-one lookups are never made.
    missingId: {
      id = R.id.divider_find_order;
      View dividerFindOrder = ViewBindings.findChildViewById(rootView, id);
      if (dividerFindOrder == null) {
        break missingId;
      }

      id = R.id.iv_faq_icon;
      ImageView ivFaqIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFaqIcon == null) {
        break missingId;
      }

      id = R.id.iv_find_order_icon;
      ImageView ivFindOrderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFindOrderIcon == null) {
        break missingId;
      }

      id = R.id.iv_notifications_icon;
      ImageView ivNotificationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationsIcon == null) {
        break missingId;
      }

      id = R.id.iv_orders_icon;
      ImageView ivOrdersIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOrdersIcon == null) {
        break missingId;
      }

      id = R.id.iv_passengers_icon;
      ImageView ivPassengersIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPassengersIcon == null) {
        break missingId;
      }

      id = R.id.iv_profile_icon;
      ImageView ivProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileIcon == null) {
        break missingId;
      }

      id = R.id.iv_support_icon;
      ImageView ivSupportIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSupportIcon == null) {
        break missingId;
      }

      id = R.id.ll_account_actions;
      LinearLayout llAccountActions = ViewBindings.findChildViewById(rootView, id);
      if (llAccountActions == null) {
        break missingId;
      }

      id = R.id.ll_authorized;
      LinearLayout llAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (llAuthorized == null) {
        break missingId;
      }

      id = R.id.ll_not_authorized;
      LinearLayout llNotAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (llNotAuthorized == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_faq;
      RelativeLayout rlFaq = ViewBindings.findChildViewById(rootView, id);
      if (rlFaq == null) {
        break missingId;
      }

      id = R.id.rl_find_order;
      RelativeLayout rlFindOrder = ViewBindings.findChildViewById(rootView, id);
      if (rlFindOrder == null) {
        break missingId;
      }

      id = R.id.rl_notifications;
      RelativeLayout rlNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rlNotifications == null) {
        break missingId;
      }

      id = R.id.rl_orders;
      RelativeLayout rlOrders = ViewBindings.findChildViewById(rootView, id);
      if (rlOrders == null) {
        break missingId;
      }

      id = R.id.rl_passengers;
      RelativeLayout rlPassengers = ViewBindings.findChildViewById(rootView, id);
      if (rlPassengers == null) {
        break missingId;
      }

      id = R.id.rl_profile;
      RelativeLayout rlProfile = ViewBindings.findChildViewById(rootView, id);
      if (rlProfile == null) {
        break missingId;
      }

      id = R.id.rl_support;
      RelativeLayout rlSupport = ViewBindings.findChildViewById(rootView, id);
      if (rlSupport == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null. The views are passed in the
      // constructor's parameter order, so reordering either side would silently swap fields of the
      // same type.
      return new FragmentMenuBinding((FrameLayout) rootView, dividerFindOrder, ivFaqIcon,
          ivFindOrderIcon, ivNotificationsIcon, ivOrdersIcon, ivPassengersIcon, ivProfileIcon,
          ivSupportIcon, llAccountActions, llAuthorized, llNotAuthorized, progressBar, rlFaq,
          rlFindOrder, rlNotifications, rlOrders, rlPassengers, rlProfile, rlSupport,
          tvDeleteAccount, tvHelpTitle, tvLogin, tvLogout, tvUserEmail);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry; in
    // the example above the message would end in id/iv_find_order_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException because a view that the binding promises is non-null is
    // absent from the inflated tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
