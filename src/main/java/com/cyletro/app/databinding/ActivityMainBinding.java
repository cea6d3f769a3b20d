/*
 * Wraps the view tree inflated from the activity_main layout, keeping the root RelativeLayout and
 * 32 descendant views as final fields so callers reach them without repeated lookups. Both inflate
 * overloads inflate the layout and hand its top view to bind. bind looks up every child by id in a
 * fixed order, and at the first one not found it throws NullPointerException naming that id.
 * Otherwise it passes all views to the private constructor. An instance therefore exists only when
 * every listed view was found with the expected class, so no field needs a null check afterwards.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as RelativeLayout rather than
   * View, so callers need no cast to use layout-specific methods.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a view that bind found under the
   * root; the non-null annotation holds because bind throws before construction if any lookup
   * returns null.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final ImageButton ivFilters;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivHotel;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageButton ivLogout;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final ImageView ivOrders;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llSearchTitle;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final RelativeLayout rlHelp;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final RelativeLayout rlHotel;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final RelativeLayout rlNotification;

  @NonNull
  public final RelativeLayout rlOrders;

  @NonNull
  public final RelativeLayout rlSearch;

  /**
   * The field type is the androidx.appcompat Toolbar, so the view with this id must be that class
   * or a subclass; a framework android.widget.Toolbar there fails the cast in bind with
   * ClassCastException.
   */
  @NonNull
  public final Toolbar toolbarActionbar;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvDescriptionSearch;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvMenu;

  @NonNull
  public final TextView tvOrders;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSearch;

  /**
   * Private, so the only path to an instance is bind, after every argument has been checked
   * non-null. Many parameters share a type, so a swapped pair in the call from bind would still
   * compile and silently bind the wrong views; keep the order in step with that call.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout content, @NonNull View divider, @NonNull ImageButton ivBack,
      @NonNull ImageButton ivFilters, @NonNull ImageView ivHelp, @NonNull ImageView ivHistory,
      @NonNull ImageView ivHotel, @NonNull ImageView ivLogo, @NonNull ImageButton ivLogout,
      @NonNull ImageView ivMenu, @NonNull ImageView ivNotification, @NonNull ImageView ivOrders,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llSearchTitle,
      @NonNull LinearLayout llTabs, @NonNull RelativeLayout rlHelp, @NonNull RelativeLayout rlHistory,
      @NonNull RelativeLayout rlHotel, @NonNull RelativeLayout rlMenu,
      @NonNull RelativeLayout rlNotification, @NonNull RelativeLayout rlOrders,
      @NonNull RelativeLayout rlSearch, @NonNull Toolbar toolbarActionbar, @NonNull TextView tvAdd,
      @NonNull TextView tvDescriptionSearch, @NonNull TextView tvHelp, @NonNull TextView tvMenu,
      @NonNull TextView tvOrders, @NonNull TextView tvSearch, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleSearch) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivFilters = ivFilters;
    this.ivHelp = ivHelp;
    this.ivHistory = ivHistory;
    this.ivHotel = ivHotel;
    this.ivLogo = ivLogo;
    this.ivLogout = ivLogout;
    this.ivMenu = ivMenu;
    this.ivNotification = ivNotification;
    this.ivOrders = ivOrders;
    this.ivSearch = ivSearch;
    this.llSearchTitle = llSearchTitle;
    this.llTabs = llTabs;
    this.rlHelp = rlHelp;
    this.rlHistory = rlHistory;
    this.rlHotel = rlHotel;
    this.rlMenu = rlMenu;
    this.rlNotification = rlNotification;
    this.rlOrders = rlOrders;
    this.rlSearch = rlSearch;
    this.toolbarActionbar = toolbarActionbar;
    this.tvAdd = tvAdd;
    this.tvDescriptionSearch = tvDescriptionSearch;
    this.tvHelp = tvHelp;
    this.tvMenu = tvMenu;
    this.tvOrders = tvOrders;
    this.tvSearch = tvSearch;
    this.tvTitle = tvTitle;
    this.tvTitleSearch = tvTitleSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and its layout_ attributes are not
   * resolved against any container; the caller decides where the root goes.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true the inflater returns parent instead
    // of the layout's top view, and bind would then cast and search the wrong view. The parent is
    // still supplied so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException
    // after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated by other means, as long as it came from activity_main; it only
   * performs lookups and changes no view.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Every success path returns inside this labeled block, so execution reaches the lines after
    // it only through a break, that is, only when a lookup failed.
    missingId: {
      id = R.id.container;
      // The lookup searches the views below rootView, and its generic return type is taken from
      // the variable. A view that has the id but a different class throws ClassCastException at
      // this assignment instead of being reported as missing.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_filters;
      ImageButton ivFilters = ViewBindings.findChildViewById(rootView, id);
      if (ivFilters == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_hotel;
      ImageView ivHotel = ViewBindings.findChildViewById(rootView, id);
      if (ivHotel == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_logout;
      ImageButton ivLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivLogout == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_orders;
      ImageView ivOrders = ViewBindings.findChildViewById(rootView, id);
      if (ivOrders == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_title;
      LinearLayout llSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSearchTitle == null) {
        break missingId;
      }

      id = R.id.ll_tabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.rl_help;
      RelativeLayout rlHelp = ViewBindings.findChildViewById(rootView, id);
      if (rlHelp == null) {
        break missingId;
      }

      id = R.id.rl_history;
      RelativeLayout rlHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlHistory == null) {
        break missingId;
      }

      id = R.id.rl_hotel;
      RelativeLayout rlHotel = ViewBindings.findChildViewById(rootView, id);
      if (rlHotel == null) {
        break missingId;
      }

      id = R.id.rl_menu;
      RelativeLayout rlMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlMenu == null) {
        break missingId;
      }

      id = R.id.rl_notification;
      RelativeLayout rlNotification = ViewBindings.findChildViewById(rootView, id);
      if (rlNotification == null) {
        break missingId;
      }

      id = R.id.rl_orders;
      RelativeLayout rlOrders = ViewBindings.findChildViewById(rootView, id);
      if (rlOrders == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.toolbar_actionbar;
      Toolbar toolbarActionbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionbar == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_description_search;
      TextView tvDescriptionSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionSearch == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_menu;
      TextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.tv_orders;
      TextView tvOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvOrders == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_search;
      TextView tvTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSearch == null) {
        break missingId;
      }

      // The root is cast only after all 32 lookups succeed, so a missing child is reported before
      // a root of the wrong type would throw ClassCastException here.
      return new ActivityMainBinding((RelativeLayout) rootView, container, content, divider,
          ivBack, ivFilters, ivHelp, ivHistory, ivHotel, ivLogo, ivLogout, ivMenu, ivNotification,
          ivOrders, ivSearch, llSearchTitle, llTabs, rlHelp, rlHistory, rlHotel, rlMenu,
          rlNotification, rlOrders, rlSearch, toolbarActionbar, tvAdd, tvDescriptionSearch, tvHelp,
          tvMenu, tvOrders, tvSearch, tvTitle, tvTitleSearch);
    }
    // Example: if container, content and divider are found but iv_back is not, id still holds
    // R.id.iv_back, and the message ends with a name of the form package:id/iv_back. Lookups after
    // the failing one are never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
