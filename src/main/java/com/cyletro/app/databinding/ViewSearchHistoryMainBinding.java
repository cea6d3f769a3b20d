/*
 * Binds the view_search_history_main layout: a RelativeLayout root with one text view,
 * tv_search_from_history. inflate builds the layout and calls bind. bind returns an instance only
 * if that view exists, and otherwise throws naming its id.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewSearchHistoryMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null in every instance, because bind throws before construction when the view is missing.
   */
  @NonNull
  public final TextView tvSearchFromHistory;

  private ViewSearchHistoryMainBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvSearchFromHistory) {
    this.rootView = rootView;
    this.tvSearchFromHistory = tvSearchFromHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchHistoryMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchHistoryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root parent's layout params without attaching it. The attach below
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_search_history_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchHistoryMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Only one lookup is made, so reaching the code after this block means tv_search_from_history
    // was not found.
    missingId: {
      id = R.id.tv_search_from_history;
      TextView tvSearchFromHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchFromHistory == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Any other root type throws ClassCastException
      // here.
      return new ViewSearchHistoryMainBinding((RelativeLayout) rootView, tvSearchFromHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without tv_search_from_history fails here, at bind time, rather than leaving the
    // field null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
