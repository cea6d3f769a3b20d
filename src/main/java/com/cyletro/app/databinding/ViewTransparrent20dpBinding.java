/*
 * Wraps the root of the view_transparrent_20dp layout, which exposes no child views. inflate
 * builds the layout and passes the root to bind, which only checks it for null before wrapping it.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyletro.app.R;

public final class ViewTransparrent20dpBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts any root class without casting.
   */
  @NonNull
  private final View rootView;

  private ViewTransparrent20dpBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransparrent20dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransparrent20dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. The attach below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_transparrent_20dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransparrent20dpBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check rejects a null
    // root with a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so the only condition for success is a non-null root.
    return new ViewTransparrent20dpBinding(rootView);
  }
}
