/*
 * Binds the view_transfer_tab layout, a LinearLayout root holding a text view and a second view.
 * inflate builds the layout and passes its root to bind. bind looks up tv_title and then
 * view_selector and throws on the first one that is absent, so both fields of a built instance are
 * non-null.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class ViewTransferTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class declared under view_selector is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewSelector;

  /**
   * Private, so instances come only from bind once both lookups have succeeded.
   */
  private ViewTransferTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull View viewSelector) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viewSelector = viewSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransferTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransferTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params but is not attached here. The attach step below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_transfer_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransferTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only if tv_title was found. If view_selector is missing, id is left at
      // R.id.view_selector for the message.
      id = R.id.view_selector;
      View viewSelector = ViewBindings.findChildViewById(rootView, id);
      if (viewSelector == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root of view_transfer_tab is
      // another type.
      return new ViewTransferTabBinding((LinearLayout) rootView, tvTitle, viewSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than producing a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
