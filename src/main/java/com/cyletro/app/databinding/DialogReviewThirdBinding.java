/*
 * Holds typed references to the views of the dialog_review_third layout so callers can reach the
 * title, description, yes/no texts and content container without their own lookups. Both inflate
 * methods inflate the layout and pass its root to bind, which can also be called on a view
 * inflated elsewhere. bind finds every required child by ID, then either builds the immutable
 * holder or throws a NullPointerException naming the first ID it did not find.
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

public final class DialogReviewThirdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYes;

  private DialogReviewThirdBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout content,
      @NonNull RelativeLayout parent, @NonNull TextView tvDescription, @NonNull TextView tvNo,
      @NonNull TextView tvTitle, @NonNull TextView tvYes) {
    this.rootView = rootView;
    this.content = content;
    this.parent = parent;
    this.tvDescription = tvDescription;
    this.tvNo = tvNo;
    this.tvTitle = tvTitle;
    this.tvYes = tvYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that parent, while false keeps the
    // root detached; attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.dialog_review_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewThirdBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID being searched, and the
    // code after the block reports that ID.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, and is reached only once
      // content has been found.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      TextView tvYes = ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      return new DialogReviewThirdBinding((RelativeLayout) rootView, content, parent,
          tvDescription, tvNo, tvTitle, tvYes);
    }
    // If tv_no were missing, id stays R.id.tv_no and the message ends with its full resource name,
    // such as com.cyletro.app:id/tv_no.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
