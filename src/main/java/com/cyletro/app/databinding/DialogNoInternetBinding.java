/*
 * Binds the dialog_no_internet layout, exposing content, tv_close, tv_open_settings and the root
 * as typed fields. Both inflate overloads end in bind, which resolves the three children in that
 * order and throws with the name of the first one it cannot find. The root must be a
 * RelativeLayout, since it is returned by getRoot and also kept as parent.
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

public final class DialogNoInternetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  /**
   * This field is the root itself, cast rather than looked up, so it is always the same object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvOpenSettings;

  /**
   * Private, so bind, with its per-view null checks, is the only way to construct an instance.
   */
  private DialogNoInternetBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout content,
      @NonNull RelativeLayout parent, @NonNull TextView tvClose,
      @NonNull TextView tvOpenSettings) {
    this.rootView = rootView;
    this.content = content;
    this.parent = parent;
    this.tvClose = tvClose;
    this.tvOpenSettings = tvOpenSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent supplies only layout params here. Attaching is done manually next, so bind always
    // sees the inflated root.
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    if (attachToRoot) {
      // Runs only for attachToRoot true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoInternetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast happens after content is found, so a non-RelativeLayout root throws
      // ClassCastException before tv_close is checked.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_open_settings;
      TextView tvOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenSettings == null) {
        break missingId;
      }

      return new DialogNoInternetBinding((RelativeLayout) rootView, content, parent, tvClose,
          tvOpenSettings);
    }
    // The reported id is the first failed lookup. If both tv_close and tv_open_settings are
    // missing, tv_close is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
