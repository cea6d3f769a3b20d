/*
 * Binds the dialog_change_roue_params layout to typed fields, including an ImageView held in
 * ivLogo. Both inflate overloads funnel into bind, which looks up content, iv_logo, tv_close,
 * tv_description and tv_title in turn. At the first null, bind stops and throws with that id's
 * resource name; otherwise it calls the private constructor with every view. The root must be a
 * RelativeLayout, which getRoot returns and parent mirrors.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class DialogChangeRoueParamsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView ivLogo;

  /**
   * This field is the root itself rather than a child, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind with all views already checked for null.
   */
  private DialogChangeRoueParamsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout content, @NonNull ImageView ivLogo, @NonNull RelativeLayout parent,
      @NonNull TextView tvClose, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.ivLogo = ivLogo;
    this.parent = parent;
    this.tvClose = tvClose;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeRoueParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeRoueParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // With false as the last argument, parent contributes only layout params, and the returned
    // view is always the inflated root that bind expects.
    View root = inflater.inflate(R.layout.dialog_change_roue_params, parent, false);
    if (attachToRoot) {
      // This line runs only when attachToRoot is true, and then parent must not be null or it
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeRoueParamsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The cast sits between the iv_logo and tv_close lookups, so a root that is not a
      // RelativeLayout throws ClassCastException only after content and iv_logo were found.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogChangeRoueParamsBinding((RelativeLayout) rootView, content, ivLogo, parent,
          tvClose, tvDescription, tvTitle);
    }
    // The id reported here is the earliest failed lookup in order. For example, a layout lacking
    // iv_logo and tv_title reports iv_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
