/*
 * Binds R.layout.fragment_search_histrory, whose ConstraintLayout root holds one ListView,
 * lv_searches. inflate builds the tree and passes it to bind. bind either wraps both views in a
 * new instance or throws a NullPointerException naming lv_searches.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentSearchHistroryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvSearches;

  private FragmentSearchHistroryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView lvSearches) {
    this.rootView = rootView;
    this.lvSearches = lvSearches;
  }

  /**
   * The return type narrows ViewBinding's View to ConstraintLayout, so callers get the root
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchHistroryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout params, then adds the root manually if
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static FragmentSearchHistroryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_histrory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchHistroryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With one lookup, a break here always reports lv_searches.
    missingId: {
      id = R.id.lv_searches;
      ListView lvSearches = ViewBindings.findChildViewById(rootView, id);
      if (lvSearches == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentSearchHistroryBinding((ConstraintLayout) rootView, lvSearches);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
