/*
 * Both inflate overloads end in bind, which looks up content and the four LinearLayouts ll_blog,
 * ll_facebook, ll_instagram and ll_vk, then tv_close, in that fixed order. The first lookup that
 * returns null ends the block, and its id becomes the message of a NullPointerException. The root
 * RelativeLayout is cast rather than searched for, and is stored in both rootView and parent.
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

/**
 * Typed handles to the views of R.layout.dialog_cyletro_social. Every field is non-null once
 * bind returns, so callers need no null checks.
 */
public final class DialogCyletroSocialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout llBlog;

  @NonNull
  public final LinearLayout llFacebook;

  @NonNull
  public final LinearLayout llInstagram;

  @NonNull
  public final LinearLayout llVk;

  /**
   * The same object as rootView, so changes made through parent also apply to getRoot().
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvClose;

  /**
   * The constructor is private and only called from bind once all seven views have been resolved.
   */
  private DialogCyletroSocialBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout content, @NonNull LinearLayout llBlog,
      @NonNull LinearLayout llFacebook, @NonNull LinearLayout llInstagram,
      @NonNull LinearLayout llVk, @NonNull RelativeLayout parent, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.content = content;
    this.llBlog = llBlog;
    this.llFacebook = llFacebook;
    this.llInstagram = llInstagram;
    this.llVk = llVk;
    this.parent = parent;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCyletroSocialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is left detached, and the caller adds getRoot() to a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCyletroSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Attaching is never delegated to the inflater. This keeps the returned view as the inflated
    // root, which bind needs for its cast and lookups.
    View root = inflater.inflate(R.layout.dialog_cyletro_social, parent, false);
    if (attachToRoot) {
      // If attachToRoot is true, parent has to be non-null, despite being marked nullable, or this
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCyletroSocialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ll_blog;
      LinearLayout llBlog = ViewBindings.findChildViewById(rootView, id);
      if (llBlog == null) {
        break missingId;
      }

      id = R.id.ll_facebook;
      LinearLayout llFacebook = ViewBindings.findChildViewById(rootView, id);
      if (llFacebook == null) {
        break missingId;
      }

      id = R.id.ll_instagram;
      LinearLayout llInstagram = ViewBindings.findChildViewById(rootView, id);
      if (llInstagram == null) {
        break missingId;
      }

      id = R.id.ll_vk;
      LinearLayout llVk = ViewBindings.findChildViewById(rootView, id);
      if (llVk == null) {
        break missingId;
      }

      // The cast comes after the five LinearLayout lookups, so a root of the wrong type throws
      // ClassCastException only when those children were all present.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      return new DialogCyletroSocialBinding((RelativeLayout) rootView, content, llBlog,
          llFacebook, llInstagram, llVk, parent, tvClose);
    }
    // Only a break reaches this line, so id is the first missing one in lookup order. If
    // ll_facebook and tv_close are both absent, ll_facebook is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
