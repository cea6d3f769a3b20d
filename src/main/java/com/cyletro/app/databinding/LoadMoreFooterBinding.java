/*
 * Binds the load_more_footer layout, a RelativeLayout root with a progress bar and a top line
 * view, to typed fields. inflate creates the layout and hands its root to bind. bind checks the
 * two child ids in order and either returns the binding or throws a NullPointerException naming
 * the id it could not find.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class LoadMoreFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind fills both from the root itself.
   */
  @NonNull
  public final RelativeLayout loadMoreFooter;

  @NonNull
  public final ProgressBar loadMoreProgressBar;

  @NonNull
  public final View topLine;

  private LoadMoreFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadMoreFooter, @NonNull ProgressBar loadMoreProgressBar,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.loadMoreFooter = loadMoreFooter;
    this.loadMoreProgressBar = loadMoreProgressBar;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.load_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The footer view is the root, so it is cast rather than looked up and cannot be missing; a
      // root that is not a RelativeLayout throws ClassCastException here, before any id is
      // checked.
      RelativeLayout loadMoreFooter = (RelativeLayout) rootView;

      id = R.id.load_more_progressBar;
      ProgressBar loadMoreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgressBar == null) {
        break missingId;
      }

      // Only load_more_progressBar or top_line can be reported as missing, in that order of
      // checking.
      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      return new LoadMoreFooterBinding((RelativeLayout) rootView, loadMoreFooter,
          loadMoreProgressBar, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
