/*
 * Binds R.layout.fragment_select_card, whose LinearLayout root holds an EditText, et_card, and an
 * ImageView, iv_logo. inflate builds the tree and passes it to bind. bind looks up et_card and
 * then iv_logo, and either builds the instance or throws a NullPointerException naming the first
 * missing id.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentSelectCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCard;

  @NonNull
  public final ImageView ivLogo;

  private FragmentSelectCardBinding(@NonNull LinearLayout rootView, @NonNull EditText etCard,
      @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.etCard = etCard;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's root is returned, and attaches it to parent
   * by hand only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static FragmentSelectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectCardBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id at that lookup. If et_card is missing, iv_logo
    // is never looked up and et_card is reported.
    missingId: {
      id = R.id.et_card;
      EditText etCard = ViewBindings.findChildViewById(rootView, id);
      if (etCard == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Both views were found. The root must be a LinearLayout for this cast.
      return new FragmentSelectCardBinding((LinearLayout) rootView, etCard, ivLogo);
    }
    // Uses the failing id's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
