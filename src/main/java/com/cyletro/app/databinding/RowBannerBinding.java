/*
 * Gives typed access to the row_banner layout: a RelativeLayout root containing a CardView and an
 * ImageView. Both inflate overloads finish in bind, which finds the two children by id and returns
 * the binding. If a child is absent, bind throws a NullPointerException with the resource name of
 * the first id it could not find.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class RowBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final ImageView iv;

  private RowBannerBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvContent,
      @NonNull ImageView iv) {
    this.rootView = rootView;
    this.cvContent = cvContent;
    this.iv = iv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done separately, so bind always receives the row
    // root rather than parent.
    View root = inflater.inflate(R.layout.row_banner, parent, false);
    if (attachToParent) {
      // This needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cv_content;
      // cv_content is searched first, so it is the id named when both children are absent.
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // The cast requires row_banner's root to be a RelativeLayout.
      return new RowBannerBinding((RelativeLayout) rootView, cvContent, iv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
