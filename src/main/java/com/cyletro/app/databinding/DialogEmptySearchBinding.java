/*
 * Binds the dialog_empty_search layout to typed fields. The inflate overloads delegate to bind,
 * which checks content, rl_filters, tv_description, tv_filters and tv_new_search in turn and
 * throws naming the first one missing. The layout holds two RelativeLayouts: rl_filters is found
 * as a child by id, while parent is the root itself, which getRoot also returns.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class DialogEmptySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  /**
   * This is the root cast to RelativeLayout, not a child lookup, unlike rlFilters.
   */
  @NonNull
  public final RelativeLayout parent;

  /**
   * A child looked up by id, so a layout without rl_filters makes bind throw even though the root
   * is also a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlFilters;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFilters;

  @NonNull
  public final TextView tvNewSearch;

  /**
   * Private, so the only route to an instance is bind, which never passes a null view.
   */
  private DialogEmptySearchBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout content,
      @NonNull RelativeLayout parent, @NonNull RelativeLayout rlFilters,
      @NonNull TextView tvDescription, @NonNull TextView tvFilters, @NonNull TextView tvNewSearch) {
    this.rootView = rootView;
    this.content = content;
    this.parent = parent;
    this.rlFilters = rlFilters;
    this.tvDescription = tvDescription;
    this.tvFilters = tvFilters;
    this.tvNewSearch = tvNewSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmptySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmptySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent only provides layout params here. Attaching is handled separately below so that the
    // inflated root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.dialog_empty_search, parent, false);
    if (attachToRoot) {
      // A null parent with attachToRoot true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmptySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after content is found and before
      // rl_filters is looked up.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.rl_filters;
      RelativeLayout rlFilters = ViewBindings.findChildViewById(rootView, id);
      if (rlFilters == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_filters;
      TextView tvFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvFilters == null) {
        break missingId;
      }

      id = R.id.tv_new_search;
      TextView tvNewSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSearch == null) {
        break missingId;
      }

      return new DialogEmptySearchBinding((RelativeLayout) rootView, content, parent, rlFilters,
          tvDescription, tvFilters, tvNewSearch);
    }
    // The id named is the earliest failed lookup. With rl_filters and tv_new_search both missing,
    // the message reports rl_filters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
