/*
 * Binds the fragment_menu_webview layout, whose FrameLayout root holds a single required WebView.
 * The inflate methods build the tree and pass its root to bind, which either finds the WebView by
 * id and constructs the binding or throws with the missing id's name.
 */
package com.cyletro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyletro.app.R;

public final class FragmentMenuWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView wvContent;

  private FragmentMenuWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to build layout params; attaching is done by hand so bind
    // receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_menu_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuWebviewBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; a failed lookup throws at once.
    int id = R.id.wv_content;
    WebView wvContent = ViewBindings.findChildViewById(rootView, id);
    if (wvContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentMenuWebviewBinding((FrameLayout) rootView, wvContent);
  }
}
